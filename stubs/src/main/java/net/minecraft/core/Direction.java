// Stand-in for Minecraft: the six block directions.
package net.minecraft.core;

public enum Direction {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

    final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Turned a quarter clockwise seen from above; only for the four horizontal ones. */
    public Direction getClockWise() {
        return values()[(ordinal() + 1) % 4];
    }

    public Direction getCounterClockWise() {
        return values()[(ordinal() + 3) % 4];
    }
}
