/*
 * Moves items from the player's inventory into nearby chests, barrels and shulker boxes that
 * already hold the same item, then reports the result and animates the transfer. quickStack first
 * asks findTargets for every usable container in range, merging both halves of a double chest into
 * one Target. For each eligible slot, rankFor orders the containers that hold that item, and
 * insert pours the stack into them until it runs out. Changed containers collect in one shared set
 * so each is marked dirty once after the loop. One sample per item per container feeds animate,
 * which broadcasts a single flight payload.
 */
package com.nordatra.terrastack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

/**
 * Traslada al cofre más relevante los items del inventario y hotbar que ya estén en él
 * (se apilan hasta completar y el sobrante cae al siguiente). Admite cofres (también
 * dobles), barriles y shulkers dentro del radio configurado.
 */
public final class QuickStackLogic {
    /**
     * Hotbar is slots 0..8 and the main grid 9..35; quickStack never scans a slot above 35.
     */
    static final int HOTBAR_END = 8;
    static final int MAIN_END = 35;

    private QuickStackLogic() {}

    /**
     * A deposit destination: one container, or both halves of a double chest. distanceSq is
     * measured to the half found first, and center is where flights land. countOf matches by item
     * type only, ignoring components.
     */
    private record Target(List<BaseContainerBlockEntity> parts, double distanceSq, Vec3 center) {
        int countOf(Item item) {
            int total = 0;
            for (Container part : parts) {
                for (int i = 0; i < part.getContainerSize(); i++) {
                    ItemStack s = part.getItem(i);
                    if (!s.isEmpty() && s.is(item)) total += s.getCount();
                }
            }
            return total;
        }
    }

    /** Los cofres con estos items, del que más tiene al que menos. Empates: el más cercano. */
    private static List<Target> rankFor(Item item, List<Target> targets) {
        List<Target> matching = new ArrayList<>();
        Map<Target, Integer> counts = new HashMap<>();
        for (Target t : targets) {
            int count = t.countOf(item);
            if (count > 0) {
                matching.add(t);
                counts.put(t, count);
            }
        }
        matching.sort(Comparator.comparingInt((Target t) -> counts.get(t)).reversed()
                .thenComparingDouble(Target::distanceSq));
        return matching;
    }

    /**
     * lockedSlots holds inventory slot indices that must not be emptied. With no target or no
     * moved item, nothing is marked changed, no sound plays and no animation is sent.
     */
    public static void quickStack(ServerPlayer player, Set<Integer> lockedSlots) {
        QuickStackConfig config = QuickStackConfig.get();
        ServerLevel level = player.level();
        List<Target> targets = findTargets(player, level, config.radius);

        Inventory inventory = player.getInventory();
        int movedItems = 0;
        Set<BaseContainerBlockEntity> touched = new HashSet<>();

        // Animación: una muestra de cada item que recibe cada cofre.
        Map<Target, List<ItemStack>> received = new LinkedHashMap<>();
        // With includeHotbar off the scan starts at slot 9.
        int firstSlot = config.includeHotbar ? 0 : HOTBAR_END + 1;
        if (!targets.isEmpty()) {
            for (int slot = firstSlot; slot <= MAIN_END; slot++) {
                if (lockedSlots.contains(slot)) continue; // El usuario lo ha blindado.
                ItemStack stack = inventory.getItem(slot);
                if (stack.isEmpty()) continue;
                // A damageable item in the selected slot, such as a tool, stays in hand, while
                // other held items can still be moved.
                if (slot == inventory.getSelectedSlot() && stack.isDamageableItem()) continue;
                Item item = stack.getItem();
                // before is taken once, so moved sums what every ranked target accepted from this
                // slot.
                int before = stack.getCount();
                for (Target target : rankFor(item, targets)) {
                    if (stack.isEmpty()) break;
                    int countBefore = stack.getCount();
                    // The sample is copied before insert shrinks the stack, and it is kept only if
                    // this target took at least one item.
                    ItemStack visual = stack.copyWithCount(1);
                    insert(stack, target, touched);
                    if (stack.getCount() < countBefore) {
                        received.computeIfAbsent(target, t -> new ArrayList<>()).add(visual);
                    }
                }
                int moved = before - stack.getCount();
                if (moved > 0) {
                    movedItems += moved;
                    // Writes back only when something moved, putting ItemStack.EMPTY in place of
                    // an emptied stack.
                    inventory.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
                }
            }
        }

        if (movedItems <= 0) {
            // Tells apart no usable container in range from containers that took nothing.
            String key = targets.isEmpty() ? "terrastack.result.nochests" : "terrastack.result.none";
            player.sendSystemMessage(Component.translatable(key, config.radius), true);
            return;
        }
        for (BaseContainerBlockEntity be : touched) be.setChanged();
        inventory.setChanged();
        player.inventoryMenu.broadcastChanges();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4F, 0.7F);
        player.sendSystemMessage(Component.translatable("terrastack.result", movedItems,
                received.size()), true);
        animate(player, level, received, config);
    }

    /** Reparte los vuelos en rondas: la ronda n manda una muestra a cada cofre. */
    private static void animate(ServerPlayer player, ServerLevel level,
            Map<Target, List<ItemStack>> received, QuickStackConfig config) {
        List<FlyingItemsPayload.Flight> flights = new ArrayList<>();
        boolean added = true;
        for (int round = 0; added && flights.size() < FlyingItemsPayload.MAX_FLIGHTS; round++) {
            added = false;
            for (Map.Entry<Target, List<ItemStack>> e : received.entrySet()) {
                if (round < e.getValue().size() && flights.size() < FlyingItemsPayload.MAX_FLIGHTS) {
                    flights.add(new FlyingItemsPayload.Flight(e.getKey().center(), e.getValue().get(round)));
                    added = true;
                }
            }
        }
        if (config.openChests) {
            // Twice the flight count is passed to ChestAnimator.open, and only each target's first
            // part is opened.
            int extra = Math.min(flights.size(), FlyingItemsPayload.MAX_FLIGHTS) * 2;
            for (Target t : received.keySet()) ChestAnimator.open(level, t.parts().get(0), extra);
        }
        // Flights start at 55% of the player's height.
        Vec3 origin = new Vec3(player.getX(), player.getY() + player.getBbHeight() * 0.55, player.getZ());
        FlyingItemsPayload payload = new FlyingItemsPayload(origin, flights);
        // Sólo a los jugadores cercanos que puedan recibir el paquete.
        for (ServerPlayer watcher : PlayerLookup.around(level, origin, 48)) {
            if (ServerPlayNetworking.canSend(watcher, FlyingItemsPayload.TYPE)) {
                ServerPlayNetworking.send(watcher, payload);
            }
        }
    }

    /** Apila en las pilas existentes primero, rellena los huecos vacíos después. */
    private static void insert(ItemStack stack, Target target, Set<BaseContainerBlockEntity> touched) {
        for (BaseContainerBlockEntity part : target.parts()) {
            if (!canAccept(part, stack)) continue;
            for (int i = 0; i < part.getContainerSize() && !stack.isEmpty(); i++) {
                ItemStack existing = part.getItem(i);
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                    // The limit is the container's limit for this stack, and a full stack is
                    // skipped.
                    int space = part.getMaxStackSize(existing) - existing.getCount();
                    if (space <= 0) continue;
                    int amount = Math.min(space, stack.getCount());
                    existing.grow(amount);
                    stack.shrink(amount);
                    part.setItem(i, existing);
                    touched.add(part);
                }
            }
        }
        for (BaseContainerBlockEntity part : target.parts()) {
            if (!canAccept(part, stack)) continue;
            for (int i = 0; i < part.getContainerSize() && !stack.isEmpty(); i++) {
                // canPlaceItem is checked per slot, so a slot that refuses the item is passed
                // over.
                if (part.getItem(i).isEmpty() && part.canPlaceItem(i, stack)) {
                    int amount = Math.min(part.getMaxStackSize(stack), stack.getCount());
                    // split removes amount from the player's stack and returns it as the slot's
                    // new content.
                    part.setItem(i, stack.split(amount));
                    touched.add(part);
                }
            }
        }
    }

    /** Los shulker no aceptan items que no caben en contenedores (p. ej. otros shulker). */
    private static boolean canAccept(BaseContainerBlockEntity part, ItemStack stack) {
        // An empty stack returns false, so later parts are skipped once everything is placed.
        if (stack.isEmpty()) return false;
        return !(part instanceof ShulkerBoxBlockEntity) || stack.getItem().canFitInsideContainerItems();
    }

    /** Cofres, barriles y shulkers con radio esférico, más cercano primero. */
    private static List<Target> findTargets(ServerPlayer player, ServerLevel level, int radius) {
        BlockPos center = player.blockPosition();
        Set<BlockPos> visited = new HashSet<>();
        List<Target> targets = new ArrayList<>();
        double maxDistSq = (radius + 0.5) * (radius + 0.5);

        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius),
                center.offset(radius, radius, radius))) {
            // Unloaded positions are skipped before any block entity is read.
            if (!level.isLoaded(pos)) continue;
            double distSq = player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            // visited also holds second halves already merged into an earlier target, so they do
            // not become targets of their own.
            if (distSq > maxDistSq || visited.contains(pos)) continue;
            BlockEntity be = level.getBlockEntity(pos);
            if (!isSupported(be)) continue;
            BaseContainerBlockEntity container = (BaseContainerBlockEntity) be;
            // betweenClosed reuses one mutable BlockPos, so an immutable copy is needed before
            // storing it in the set or in Vec3.
            BlockPos key = pos.immutable();
            visited.add(key);
            if (!canUse(player, level, container)) continue;

            List<BaseContainerBlockEntity> parts = new ArrayList<>(2);
            parts.add(container);
            Vec3 targetCenter = Vec3.atCenterOf(key);
            BlockPos second = otherHalf(container);
            // The other half is merged only if it was not yet visited and is usable; otherwise
            // this half stands alone.
            if (second != null && !visited.contains(second)) {
                BlockEntity other = level.getBlockEntity(second);
                if (other instanceof ChestBlockEntity otherChest && canUse(player, level, otherChest)) {
                    visited.add(second);
                    parts.add(otherChest);
                    // For a double chest the landing point is the midpoint of both halves, then
                    // raised 0.3 in every case.
                    targetCenter = targetCenter.add(Vec3.atCenterOf(second)).scale(0.5);
                }
            }
            targets.add(new Target(parts, distSq, targetCenter.add(0, 0.3, 0)));
        }
        // Nearest first; rankFor still breaks count ties by distance.
        targets.sort(Comparator.comparingDouble(Target::distanceSq));
        return targets;
    }

    private static boolean isSupported(BlockEntity be) {
        return be instanceof ChestBlockEntity
                || be instanceof BarrelBlockEntity
                || be instanceof ShulkerBoxBlockEntity;
    }

    private static boolean canUse(ServerPlayer player, ServerLevel level, BaseContainerBlockEntity container) {
        // Rejects containers whose canOpen refuses this player.
        if (!container.canOpen(player)) return false;
        BlockState state = container.getBlockState();
        // No meter items en un cofre bloqueado.
        return !(container instanceof ChestBlockEntity && state.getBlock() instanceof ChestBlock
                && ChestBlock.isChestBlockedAt(level, container.getBlockPos()));
    }

    /** La posición de la otra mitad de un cofre doble, si no null. */
    private static BlockPos otherHalf(BaseContainerBlockEntity be) {
        // Returns null for non-chests, blocks without the TYPE property and single chests;
        // otherwise returns the neighbour in the connected direction.
        if (!(be instanceof ChestBlockEntity)) return null;
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof ChestBlock) || !state.hasProperty(ChestBlock.TYPE)) return null;
        if (state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) return null;
        return be.getBlockPos().relative(ChestBlock.getConnectedDirection(state));
    }
}
