// Stand-in for Minecraft: the byte buffer payloads are written to and read from.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    /** Bytes are read back in the order they were written. */
    private ByteBuffer in() {
        if (in == null) in = ByteBuffer.wrap(out.toByteArray());
        return in;
    }

    public void writeVarInt(int value) {
        // Seven bits a byte, low bits first; the high bit says another byte follows.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in().get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return in().get() != 0;
    }

    public void writeDouble(double value) {
        out.writeBytes(ByteBuffer.allocate(8).putDouble(value).array());
    }

    public double readDouble() {
        return in().getDouble();
    }
}
