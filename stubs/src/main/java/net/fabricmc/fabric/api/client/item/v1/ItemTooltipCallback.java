// Stand-in for Fabric API: the event that adds lines to an item's tooltip.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(ItemTooltipCallback.class);

    void getTooltip(ItemStack stack, Object context, Object flag, List<Component> lines);
}
