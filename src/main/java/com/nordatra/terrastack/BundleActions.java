/*
 * Applies a bundle action sent by the client on the server side. handle finds the bundle stack,
 * either in a slot of the open menu or by index in the player inventory. It copies the stored
 * items into a mutable list and applies take-stack, take-one, sort or take-all to that list. It
 * then writes the list back as fresh bundle contents, runs the origin-specific commit and plays a
 * sound. giveOrReturn moves extracted items into the inventory, and whatever does not fit flows
 * back into the bundle entry, so items are never lost.
 */
package com.nordatra.terrastack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

/** Manipulación del contenido de paquetes (bundles) desde su panel en inventario. */
public final class BundleActions {

    private BundleActions() {}

    public static void handle(ServerPlayer player, BundleActionPayload payload) {
        AbstractContainerMenu menu = player.containerMenu;
        // Bails out when no menu is open or the player can no longer use it.
        if (menu == null || !menu.stillValid(player)) {
            return;
        }
        // Solo se actúa con el cursor vacío.
        if (!menu.getCarried().isEmpty()) {
            return;
        }

        // Localiza el paquete: o un slot del contenedor, o directamente un índice del
        // inventario del jugador. La confirmación (setChanged + broadcast) depende del origen.
        ItemStack bundle;
        // Chosen per origin and run only after the new contents are set, so clients see the final
        // state.
        Runnable commit;
        if (payload.playerInventory()) {
            Inventory inventory = player.getInventory();
            // The index comes from the client, so out-of-range values are dropped silently instead
            // of throwing.
            if (payload.slot() < 0 || payload.slot() >= inventory.getContainerSize()) {
                return;
            }
            bundle = inventory.getItem(payload.slot());
            commit = () -> {
                inventory.setChanged();
                // The inventory stack can be visible both in the inventory menu and in the open
                // menu's player slots, so both are broadcast.
                player.inventoryMenu.broadcastChanges();
                menu.broadcastChanges();
            };
        } else {
            if (payload.slot() < 0 || payload.slot() >= menu.slots.size()) {
                return;
            }
            Slot slot = menu.slots.get(payload.slot());
            // Honours the slot's own restrictions, such as locked or output-only slots.
            if (!slot.mayPickup(player) || !slot.allowModification(player)) {
                return;
            }
            bundle = slot.getItem();
            commit = () -> {
                slot.setChanged();
                menu.broadcastChanges();
            };
        }

        BundleContents contents = bundle.get(DataComponents.BUNDLE_CONTENTS);
        if (contents == null || contents.isEmpty()) {
            return;
        }
        // Working on copies leaves the stored component untouched until the set call below, so
        // every early return changes nothing.
        List<ItemStack> items = new ArrayList<>(contents.itemCopyStream().toList());

        SoundEvent sound;
        switch (payload.action()) {
            case BundleActionPayload.TAKE_STACK, BundleActionPayload.TAKE_ONE -> {
                int idx = payload.itemIndex();
                if (idx < 0 || idx >= items.size()) {
                    return;
                }
                ItemStack inBundle = items.get(idx);
                // Example: 10 arrows with TAKE_ONE gives taken=1 and leaves 9 in inBundle;
                // TAKE_STACK moves all 10 and empties inBundle.
                ItemStack taken = payload.action() == BundleActionPayload.TAKE_ONE
                        ? inBundle.split(1) : inBundle.copyAndClear();
                // A partial fit refills inBundle, so the entry survives the isEmpty check and
                // keeps its position.
                giveOrReturn(player, taken, inBundle);
                if (inBundle.isEmpty()) {
                    items.remove(idx);
                }
                sound = SoundEvents.BUNDLE_REMOVE_ONE;
            }
            case BundleActionPayload.SORT -> {
                items = sorted(items);
                sound = SoundEvents.BUNDLE_INSERT;
            }
            case BundleActionPayload.TAKE_ALL -> {
                List<ItemStack> kept = new ArrayList<>();
                for (ItemStack stack : items) {
                    // Each entry is emptied, then refilled with whatever the inventory rejects;
                    // only refilled entries are kept.
                    ItemStack taken = stack.copyAndClear();
                    giveOrReturn(player, taken, stack);
                    if (!stack.isEmpty()) {
                        kept.add(stack);
                    }
                }
                items = kept;
                sound = SoundEvents.BUNDLE_DROP_CONTENTS;
            }
            default -> {
                return;
            }
        }

        // Empty stacks are skipped because the template is built only from non-empty stacks.
        List<ItemStackTemplate> templates = new ArrayList<>(items.size());
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                templates.add(ItemStackTemplate.fromNonEmptyStack(stack));
            }
        }
        bundle.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(templates));
        commit.run();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound,
                SoundSource.PLAYERS, 0.8f, 0.8f + player.level().getRandom().nextFloat() * 0.4f);
    }

    /** Da al jugador lo que haya sacado; lo que no quepa vuelve al paquete. */
    private static void giveOrReturn(ServerPlayer player, ItemStack taken, ItemStack back) {
        // Inventory.add shrinks taken by what it accepted. Example: taken=64 with room for 40
        // leaves taken=24, back grows by 24 and taken drops to 0.
        player.getInventory().add(taken);
        if (!taken.isEmpty()) {
            back.setCount(back.getCount() + taken.getCount());
            taken.setCount(0);
        }
    }

    /** Fusiona los ítems iguales y ordena por la clasificación de TerraStack. */
    private static List<ItemStack> sorted(List<ItemStack> items) {
        // Merging uses each item's own stack limit, so in-bundle piles never exceed a normal
        // stack.
        return ItemSorter.mergeAndSort(items, ItemInstance::getMaxStackSize);
    }
}
