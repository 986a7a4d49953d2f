/*
 * Bitwise and, or, xor and inversion for byte and short values; Java promotes each operand to int,
 * so every result is cast back, keeping only the low 8 or 16 bits. Each helper is private, so only
 * this class can call it.
 */
package app.mivenia;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

@SuppressWarnings({"unused"})
public final class MiveNiaKt {
    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte andByte(byte x, byte y) {
        return (byte)(x & y);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short andShort(short x, short y) {
        return (short)(x & y);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte invByte(byte x) {
        // Example: invByte((byte) 0x0F) computes ~15 = -16 as an int, and the byte cast keeps
        // 0xF0, which is also -16.
        return (byte)(~x);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short invShort(short x) {
        return (short)(~x);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte orByte(byte x, byte y) {
        return (byte)(x | y);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short orShort(short x, short y) {
        return (short)(x | y);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte xorByte(byte x, byte y) {
        return (byte)(x ^ y);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short xorShort(short x, short y) {
        return (short)(x ^ y);
    }
}
