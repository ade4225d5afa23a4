/*
 * Wraps a byte array and builds it from a single byte, a big-endian short, a hex string or a
 * copied array, with hex and Base64 views, slicing, comparison and zeroing. An instance from
 * ofLength starts zeroed and is filled through copyFrom. getData returns the internal array
 * itself, so writes through it, copyFrom, fill and clear are seen by every holder of the instance.
 */
package com.sybetra.mtp;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.util.Arrays;

final class ByteData {

    private byte[] data;


    /**
     * Allocates a new array of exactly length bytes and fills it from the start of data; wrap,
     * slice and copyOf all come through here.
     */
    private ByteData(byte[] data, int length) {
        this.data = new byte[length];
        ByteUtils.copyBytes(data, 0, this.data, 0, length);
    }

    /**
     * Constructs a new ByteData object of the given length; data can be set using copyFrom(index, value).
     * Bytes will have default value 0x00!
     *
     * @param length of byte array
     * @see #copyFrom(int, byte[])
     */
    public static ByteData ofLength(int length) {
        return new ByteData(length, (byte) 0x00);
    }

    private ByteData(int length, byte defValue) {
        this.data = new byte[length];

        // A new Java array already holds zeros, so the loop runs only for a nonzero default.
        if (defValue != 0x00) {
            for (int i = 0; i < data.length; i++) {
                data[i] = defValue;
            }
        }
    }

    private ByteData(short data) {
        // Casting to char keeps the 16 bits without sign extension, so a negative short such as -1
        // becomes 0xFFFF and gives {0xFF, 0xFF}.
        this((char) data);
    }

    private ByteData(char data) {
        // MSB first
        this.data = new byte[2];
        // Example: 0x1234 gives data[0] = 0x12 and data[1] = 0x34.
        this.data[0] = (byte) ((data & 0xFF00) >> 8);
        this.data[1] = (byte) (data & 0xFF);
    }

    private ByteData(byte data) {
        this.data = new byte[]{data};
    }

    private ByteData(@Nullable String hexString) {
        data = ByteUtils.fromHexString(hexString);
    }

    public static ByteData ofByte(byte data) {
        return new ByteData(data);
    }

    public static ByteData ofShort(short data) {
        return new ByteData(data);
    }

    @Nullable
    public static ByteData wrap(@Nullable byte[] data) {

        // A null array yields null instead of an exception, so callers must check the result.
        if (data != null) {
            return new ByteData(data, data.length);
        }

        return null;
    }

    public final boolean contentEquals(ByteData compare) {
        // compare must be non-null, since its getData is called; arrays of different length are
        // never equal.
        return Arrays.equals(data, compare.getData());
    }

    public final String toBase64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public final String toHex() {
        return ByteUtils.toHexString(data);
    }

    public final boolean isEmpty() {
        return data.length == 0;
    }

    public final int length() {
        return data.length;
    }

    public final byte[] getData() {
        return data;
    }

    public static ByteData fromString(@Nullable String hexString) {
        return new ByteData(hexString);
    }

    public void copyFrom(int startIndex, byte[] source) {
        // Writes source into data starting at startIndex, so startIndex plus source.length must
        // not exceed length().
        ByteUtils.copyBytes(source, 0, data, startIndex, source.length);
    }

    public final ByteData slice(int fromIndex, int toIndex) {
        // fromIndex is inclusive and toIndex exclusive: slice(1, 3) on {0x0A, 0x0B, 0x0C, 0x0D}
        // gives {0x0B, 0x0C}.
        return new ByteData(Arrays.copyOfRange(data, fromIndex, toIndex), (toIndex - fromIndex));
    }

    @Override
    public final String toString() {
        return toHex();
    }

    public static ByteData copyOf(ByteData source) {
        byte[] data = source.getData();
        return new ByteData(data, data.length);
    }

    /**
     * Will fill bytearray with defValue (shouldn't be used)!
     *
     * @see #ofLength(int)
     */
    @Deprecated
    public final void fill(byte defValue) {
        Arrays.fill(data, defValue);
    }

    /**
     * Throws IllegalStateException when the bytes are missing, as in a record read without them.
     */
    public final void validate() {
        if (data == null) {
            throw new IllegalStateException("Byte data is missing.");
        }
    }

    public final void clear() {
        // Zeros the array in place, so anyone holding the array from getData also sees zeros.
        if (data != null) {
            Arrays.fill(data, (byte) 0x0);
        }
    }
}
