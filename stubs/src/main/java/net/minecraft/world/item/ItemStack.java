// Stand-in for Minecraft: a count of one item, with the components it changes from the item's own.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Count, then the item's registry id; an empty stack is a count of 0. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.isEmpty() ? 0 : stack.count);
                // This stub writes only the count and item id, so a stack's component patch is
                // lost on the way, unlike Minecraft's codec, which sends the patch as well.
                if (!stack.isEmpty()) buf.writeVarInt(BuiltInRegistries.ITEM.getId(stack.item));
            },
            buf -> {
                int count = buf.readVarInt();
                return count <= 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.byId(buf.readVarInt()), count);
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    Map<DataComponentType<?>, Object> patch() {
        return patch;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * This stub gives null for EMPTY and the item itself for a stack counted down to 0, unlike
     * Minecraft, which gives air for any empty stack.
     */
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Takes up to amount off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && item.tags().anyMatch(tag::equals);
    }

    public Item typeHolder() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty()) return null;
        return (T) (patch.containsKey(type) ? patch.get(type) : item.components.get(type));
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        patch.put(type, value);
    }

    @Override
    public int getMaxStackSize() {
        return isEmpty() ? 64 : get(DataComponents.MAX_STACK_SIZE);
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE);
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public Rarity getRarity() {
        return isEmpty() ? Rarity.COMMON : get(DataComponents.RARITY);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(isEmpty() ? "item.minecraft.air" : item.getDescriptionId());
    }

    /** The name line, then what the tooltip event listeners add. */
    public List<Component> getTooltipLines() {
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        // Listeners get null for the tooltip context and type and see only the name line, unlike
        // Minecraft, where they see the full tooltip.
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, null, null, lines);
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && (a.isEmpty() || isSameItemSameComponents(a, b));
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + getHoverName().getString();
    }
}
