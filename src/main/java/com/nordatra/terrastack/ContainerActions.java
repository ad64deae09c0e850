package com.nordatra.terrastack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Acciones sobre el contenedor abierto: meter en él lo que ya guarda, ordenarlo, y ordenar
 * el inventario del jugador. Funcionan sobre los slots del menú abierto, así que un cofre
 * doble, un barril, un cofre de ender y un shulker se tratan igual.
 */
public final class ContainerActions {
    private ContainerActions() {}

    /** Mete en el contenedor abierto los items del inventario que ya guarda. */
    public static void stackIntoOpen(ServerPlayer player, Set<Integer> lockedSlots) {
        List<Slot> slots = containerSlots(player);
        if (slots.isEmpty()) return;
        Inventory inventory = player.getInventory();
        boolean moved = false;
        // The same slots quick stack takes from: the hotbar only with includeHotbar.
        for (int slot = QuickStackConfig.get().includeHotbar ? 0 : QuickStackLogic.HOTBAR_END + 1;
                slot <= QuickStackLogic.MAIN_END; slot++) {
            if (lockedSlots.contains(slot)) continue;
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) continue;
            // The held tool or weapon always stays.
            if (slot == inventory.getSelectedSlot() && stack.isDamageableItem()) continue;
            if (slots.stream().noneMatch(s -> s.getItem().is(stack.getItem()))) continue;
            int before = stack.getCount();
            // The first pass tops up matching stacks, the second fills empty slots that accept it.
            for (boolean empty : new boolean[] {false, true}) {
                for (Slot target : slots) {
                    ItemStack existing = target.getItem();
                    if (stack.isEmpty() || existing.isEmpty() != empty || !target.mayPlace(stack)) continue;
                    if (empty) {
                        target.set(stack.split(target.getMaxStackSize(stack)));
                    } else if (ItemStack.isSameItemSameComponents(existing, stack)) {
                        int amount = Math.min(target.getMaxStackSize(existing) - existing.getCount(), stack.getCount());
                        if (amount <= 0) continue;
                        existing.grow(amount);
                        stack.shrink(amount);
                        target.setChanged();
                    }
                }
            }
            if (stack.getCount() < before) {
                moved = true;
                inventory.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
            }
        }
        if (moved) commit(player);
    }

    /** Ordena el contenedor abierto. */
    public static void sortOpen(ServerPlayer player) {
        List<Slot> slots = containerSlots(player);
        if (slots.isEmpty()) return;
        List<ItemStack> items = new ArrayList<>();
        for (Slot slot : slots) items.add(slot.getItem());
        // Merging never makes more stacks than there were, so every stack finds a slot.
        List<ItemStack> sorted = ItemSorter.mergeAndSort(items, stack -> slots.get(0).getMaxStackSize(stack));
        for (int i = 0; i < slots.size(); i++) slots.get(i).set(i < sorted.size() ? sorted.get(i) : ItemStack.EMPTY);
        commit(player);
    }

    /** Ordena el inventario del jugador; los slots bloqueados no se mueven. */
    public static void sortInventory(ServerPlayer player, Set<Integer> lockedSlots) {
        Inventory inventory = player.getInventory();
        List<Integer> free = new ArrayList<>();
        List<ItemStack> items = new ArrayList<>();
        for (int slot = QuickStackConfig.get().includeHotbar ? 0 : QuickStackLogic.HOTBAR_END + 1;
                slot <= QuickStackLogic.MAIN_END; slot++) {
            if (lockedSlots.contains(slot)) continue;
            free.add(slot);
            items.add(inventory.getItem(slot));
        }
        List<ItemStack> sorted = ItemSorter.mergeAndSort(items, inventory::getMaxStackSize);
        for (int i = 0; i < free.size(); i++) inventory.setItem(free.get(i), i < sorted.size() ? sorted.get(i) : ItemStack.EMPTY);
        commit(player);
    }

    /** The open menu's slots that are not the player's inventory; none while only that is open. */
    private static List<Slot> containerSlots(ServerPlayer player) {
        List<Slot> slots = new ArrayList<>();
        if (player.containerMenu == player.inventoryMenu) return slots;
        for (Slot slot : player.containerMenu.slots) {
            if (!(slot.container instanceof Inventory)) slots.add(slot);
        }
        return slots;
    }

    /** Sends the changes to the player, for the inventory and the open container alike. */
    private static void commit(ServerPlayer player) {
        player.getInventory().setChanged();
        player.containerMenu.broadcastChanges();
        player.inventoryMenu.broadcastChanges();
    }
}
