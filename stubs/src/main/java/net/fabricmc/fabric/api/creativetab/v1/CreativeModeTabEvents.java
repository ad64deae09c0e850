// Stand-in for Fabric API: the events through which mods add items to creative tabs.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> BY_TAB = new HashMap<>();
    public static final Event<ModifyOutputAll> MODIFY_OUTPUT_ALL = new Event<>(ModifyOutputAll.class);

    private CreativeModeTabEvents() {}

    public interface ModifyOutput {
        void modifyOutput(FabricCreativeModeTabOutput output);
    }

    public interface ModifyOutputAll {
        void modifyOutput(CreativeModeTab tab, FabricCreativeModeTabOutput output);
    }

    /** The event of one tab. */
    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return BY_TAB.computeIfAbsent(tab, key -> new Event<>(ModifyOutput.class));
    }
}
