package com.sylatix.mchipengine.utils;

import java.util.Arrays;
import java.util.Base64;

/**
 * A mutable byte array value used throughout the engine. Equality and hash code follow the
 * content, so instances can key maps (e.g. TLVs by tag). The of(...) factories copy their input.
 */
public final class MChipByteArray {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private byte[] mData;

    private MChipByteArray(final byte[] data) {
        mData = data;
    }

    public static MChipByteArray of(final byte[] data) {
        return new MChipByteArray(data == null ? new byte[0] : data.clone());
    }

    public static MChipByteArray of(final byte b) {
        return new MChipByteArray(new byte[]{b});
    }

    /**
     * Two bytes, big-endian, e.g. '\u9000' gives 90 00.
     */
    public static MChipByteArray of(final char c) {
        return new MChipByteArray(new byte[]{(byte) (c >> 8), (byte) c});
    }

    /**
     * Hex text; an odd number of digits gets a leading zero, e.g. "123" gives 01 23.
     */
    public static MChipByteArray of(final String hex) {
        String text = hex == null ? "" : hex;
        if ((text.length() & 1) != 0) {
            text = "0" + text;
        }
        final byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new MChipByteArray(data);
    }

    public static MChipByteArray of(final MChipByteArray other) {
        return of(other == null ? null : other.mData);
    }

    /**
     * An array of the given number of zero bytes.
     */
    public static MChipByteArray get(final int length) {
        return new MChipByteArray(new byte[length]);
    }

    /**
     * The stored array itself, not a copy.
     */
    public byte[] getBytes() {
        return mData;
    }

    public byte getByte(final int index) {
        return mData[index];
    }

    public void setByte(final int index, final byte value) {
        mData[index] = value;
    }

    public int getLength() {
        return mData.length;
    }

    public boolean isEmpty() {
        return mData.length == 0;
    }

    /**
     * Upper-case hex text.
     */
    public String toHexString() {
        final StringBuilder text = new StringBuilder(mData.length * 2);
        for (final byte b : mData) {
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }

    /**
     * Bits of each byte, bytes separated by a space.
     */
    public String toBinaryString() {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < mData.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            final String bits = Integer.toBinaryString(mData[i] & 0xFF);
            text.append("00000000", bits.length(), 8).append(bits);
        }
        return text.toString();
    }

    public String toBase64String() {
        return Base64.getEncoder().encodeToString(mData);
    }

    /**
     * A new array of at least the given length, filled on the left with pad.
     */
    public MChipByteArray padLeading(final int length, final byte pad) {
        if (mData.length >= length) {
            return of(mData);
        }
        final byte[] data = new byte[length];
        Arrays.fill(data, 0, length - mData.length, pad);
        System.arraycopy(mData, 0, data, length - mData.length, mData.length);
        return new MChipByteArray(data);
    }

    /**
     * Appends to this array and returns it, so calls can be chained.
     */
    public MChipByteArray appendBytes(final MChipByteArray other) {
        if (other != null && other.mData.length > 0) {
            final byte[] data = Arrays.copyOf(mData, mData.length + other.mData.length);
            System.arraycopy(other.mData, 0, data, mData.length, other.mData.length);
            mData = data;
        }
        return this;
    }

    public MChipByteArray appendChar(final char c) {
        return appendBytes(of(c));
    }

    public boolean isEqual(final MChipByteArray other) {
        return other != null && Arrays.equals(mData, other.mData);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof MChipByteArray && isEqual((MChipByteArray) other);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
