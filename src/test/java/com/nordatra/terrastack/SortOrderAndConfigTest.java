/*
 * Checks how ItemSorter.mergeAndSort orders stacks, which category ItemSorter.categoryOf gives,
 * and how QuickStackConfig.load migrates, clamps and writes back the JSON file in the Fabric
 * config directory. Within a category, rarity outranks an item's first creative tab position, and
 * once the server stops only registry ids decide. The static block hooks one listener into the
 * building_blocks tab per class load. The static flag it reads lets one test add iron to that tab
 * just for the reload it triggers. Each test gets its own Host; afterwards the flag is cleared,
 * the host stopped, and the config file reset to an empty object and reloaded, so neither the tab
 * change nor a config value reaches the next test.
 */
package com.nordatra.terrastack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

class SortOrderAndConfigTest {
    /**
     * Registered without being added to any creative tab here, so the first assertion expects it
     * after both listed items.
     */
    private static final Item UNLISTED = Items.register("unlisted_material", new Item(new Item.Properties()));
    /**
     * Given durability 9 in the artifacts namespace; categoriesAreCheckedInTheirOrder still
     * expects ACCESSORY for it.
     */
    private static final Item ARTIFACT = BuiltInRegistries.ITEM.register(
            Identifier.fromNamespaceAndPath("artifacts", "scarf"), new Item(new Item.Properties().durability(9)));
    /**
     * Carries the trinkets:hand/ring tag and is expected in ACCESSORY as well.
     */
    private static final Item TRINKET = Items.register("ring", new Item(new Item.Properties()
            .tag(new TagKey<>(Identifier.fromNamespaceAndPath("trinkets", "hand/ring")))));
    /**
     * Static because the listener in the static block reads it; that listener is registered once
     * per class load and never removed, so clearing this flag in stop() is what switches it off.
     */
    private static boolean addIronToBuildingBlocks;

    static {
        CreativeModeTabEvents.modifyOutputEvent(ResourceKey.create(Identifier.withDefaultNamespace("creative_mode_tab"),
                Identifier.withDefaultNamespace("building_blocks"))).register(output -> {
            // Adds iron only while the flag is set, so reloads in other tests leave the tab as it
            // is.
            if (addIronToBuildingBlocks) output.accept(Items.IRON_INGOT);
        });
    }

    private final Host host = new Host();
    /**
     * The file the tests overwrite directly before each QuickStackConfig.load, and read back to
     * see what load saved.
     */
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("terrastack.json");

    @AfterEach
    void stop() throws IOException {
        addIronToBuildingBlocks = false;
        host.stop();
        // An empty object gives a fresh instance with the defaults.
        Files.writeString(file, "{}");
        QuickStackConfig.load();
    }

    /**
     * Merges and sorts with each stack's own max stack size as the limit, then keeps only the
     * items, so the assertions compare order and not counts.
     */
    private static List<Item> sorted(ItemStack... stacks) {
        List<Item> items = new ArrayList<>();
        for (ItemStack stack : ItemSorter.mergeAndSort(List.of(stacks), ItemStack::getMaxStackSize)) items.add(stack.getItem());
        return items;
    }

    @Test
    void theCreativeOrderSortsWithinACategoryAfterRarity() {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        ItemStack unlisted = new ItemStack(UNLISTED);
        // The ingredients tab lists diamonds first; the search tab, in registry order, is skipped.
        assertEquals(List.of(Items.DIAMOND, Items.IRON_INGOT, UNLISTED), sorted(unlisted, iron, diamond));
        // A copy, so the plain iron stack above keeps its default rarity for the later assertions.
        ItemStack rareIron = iron.copy();
        rareIron.set(DataComponents.RARITY, Rarity.RARE);
        // The rare iron now precedes the diamond that the creative order ranked first, so rarity
        // is compared before the tab position.
        assertEquals(List.of(Items.IRON_INGOT, Items.DIAMOND), sorted(diamond, rareIron));

        // After a reload, what Fabric's event adds to an earlier tab counts: the first appearance wins.
        addIronToBuildingBlocks = true;
        // With the flag set, the listener lists iron in building_blocks during this reload; that
        // tab comes before ingredients, so iron moves ahead of diamond.
        host.server.reloadResources();
        assertEquals(List.of(Items.IRON_INGOT, Items.DIAMOND, UNLISTED), sorted(unlisted, diamond, iron));

        // A stop forgets the order: registry ids decide.
        addIronToBuildingBlocks = false;
        host.server.stop();
        assertEquals(List.of(Items.IRON_INGOT, Items.DIAMOND), sorted(diamond, iron));
    }

    @Test
    void categoriesAreCheckedInTheirOrder() {
        // Each row pairs an item with the category categoryOf is expected to return for a plain
        // stack of it.
        Object[][] expected = {
                {Items.DIAMOND_SWORD, ItemSorter.Category.WEAPON}, {Items.BOW, ItemSorter.Category.WEAPON},
                {Items.ARROW, ItemSorter.Category.AMMO}, {Items.IRON_PICKAXE, ItemSorter.Category.TOOL},
                {Items.IRON_CHESTPLATE, ItemSorter.Category.ARMOR}, {ARTIFACT, ItemSorter.Category.ACCESSORY},
                {TRINKET, ItemSorter.Category.ACCESSORY}, {Items.FLINT_AND_STEEL, ItemSorter.Category.TOOL},
                {Items.BUNDLE, ItemSorter.Category.STORAGE}, {Items.SHULKER_BOX, ItemSorter.Category.STORAGE},
                {Items.POTION, ItemSorter.Category.MAGIC}, {Items.ENCHANTED_BOOK, ItemSorter.Category.MAGIC},
                {Items.BREAD, ItemSorter.Category.FOOD}, {Items.DIAMOND, ItemSorter.Category.MATERIAL},
                {Items.COBBLESTONE, ItemSorter.Category.BLOCK}};
        for (Object[] pair : expected) {
            // The item's toString is the failure message, naming the row that broke.
            assertEquals(pair[1], ItemSorter.categoryOf(new ItemStack((Item) pair[0])), pair[0].toString());
        }
    }

    @Test
    void theConfigIsMigratedClampedAndWrittenBack() throws IOException {
        Files.writeString(file, "{\"configVersion\": 2, \"radius\": 8, \"includeHotbar\": true, \"buttonOffsetX\": 7,"
                + " \"flyingItems\": false}");
        QuickStackConfig.load();
        QuickStackConfig config = QuickStackConfig.get();
        // From version 2, includeHotbar true becomes false, radius 8 becomes 12 and buttonOffsetX
        // 7 becomes 0, while flyingItems keeps its false.
        assertFalse(config.includeHotbar);
        assertEquals(12, config.radius);
        assertEquals(0, config.buttonOffsetX);
        assertFalse(config.flyingItems);
        // Reads the file that load rewrote, so the migrated values are checked as saved, not only
        // as held in memory.
        var saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(5, saved.get("configVersion").getAsInt());
        assertEquals(12, saved.get("radius").getAsInt());

        // From version 4 only buttonOffsetY is reset; includeHotbar and radius 8 are kept, so the
        // steps that changed them apply only to older versions.
        Files.writeString(file, "{\"configVersion\": 4, \"radius\": 8, \"includeHotbar\": true, \"buttonOffsetY\": 3}");
        QuickStackConfig.load();
        config = QuickStackConfig.get();
        assertTrue(config.includeHotbar);
        assertEquals(8, config.radius);
        assertEquals(0, config.buttonOffsetY);

        // At version 5 nothing is migrated, only clamped: radius 50 becomes 32 and, below, radius
        // 0 becomes 1, keeping radius within 1 to 32, while buttonOffsetY 3 stays.
        Files.writeString(file, "{\"configVersion\": 5, \"radius\": 50, \"buttonOffsetY\": 3}");
        QuickStackConfig.load();
        assertEquals(32, QuickStackConfig.get().radius);
        assertEquals(3, QuickStackConfig.get().buttonOffsetY);
        Files.writeString(file, "{\"configVersion\": 5, \"radius\": 0}");
        QuickStackConfig.load();
        assertEquals(1, QuickStackConfig.get().radius);

        // An empty or unreadable file keeps what is loaded; a missing one is written.
        for (String text : new String[] {"", "{radius"}) {
            Files.writeString(file, text);
            QuickStackConfig.load();
            assertEquals(1, QuickStackConfig.get().radius);
        }
        Files.delete(file);
        QuickStackConfig.load();
        // The recreated file holds radius 1, the value the earlier loads left in memory.
        assertEquals(1, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("radius").getAsInt());
    }
}
