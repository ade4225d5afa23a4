/*
 * Static byte helpers for hex conversion, big-endian integer decoding, random buffers, and
 * copying, concatenating and zeroing byte data. fromHexString accepts either letter case with an
 * optional lowercase 0x prefix, and toHexString emits uppercase with no prefix, so a non-empty
 * array survives a round trip. randomBytes feeds allocateSecureBuffer and randomKey32, which wrap
 * the bytes into ByteData. wipe, clear and wrapAndClear zero data that is no longer needed.
 */
package com.sybetra.mtp;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import unnamed.StringHelper;

class ByteUtils {

    /**
     * Matches one or more two-character hex pairs, so the string must be non-empty and of even
     * length when it is checked.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^([A-Fa-f0-9]{2})+$", Pattern.CASE_INSENSITIVE);
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns an empty array for null, "" or a bare "0x", and otherwise decodes each pair into one
     * byte. For example, "0xABC" loses its prefix, is padded to "0ABC" and yields {0x0A, (byte)
     * 0xBC}.
     */
    public static byte[] fromHexString(@Nullable String s) {
        if (s == null || s.isEmpty() || s.equals("0x")) {
            return new byte[0];

        } else {
            // Only a lowercase prefix is stripped, so "0X12" keeps its X and is rejected by the
            // pattern below.
            if (s.startsWith("0x")) {
                s = s.substring(2);
            }

            int len = s.length();
            // if length is not even, add a preceding zero to the string
            if (len % 2 != 0) {
                s = "0" + s;
                len = s.length();
            }

            // Validation runs after padding, so an odd-length input such as "F" becomes "0F" and
            // is accepted.
            if (!HEX_PATTERN.matcher(s).matches()) {
                throw new IllegalArgumentException(StringHelper.concat("invalid hex string [", s, "]"));
            }

            byte[] data = new byte[len / 2];
            // The high nibble is shifted left by four and added to the low nibble, so "7F" gives
            // 0x70 + 0x0F = 0x7F.
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }

            return data;
        }
    }

    @Nullable
    public static String toHexStringOrNull(@Nullable byte[] bytes) {
        // Differs from toHexString only in reporting null or empty input as null instead of "".
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return toHexString(bytes);
    }

    @NonNull
    public static String toHexString(@Nullable byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        try {
            char[] chars = new char[bytes.length * 2];
            int index = 0;
            for (byte b : bytes) {
                // The unsigned shift plus mask takes the high nibble even for negative bytes, so
                // (byte) 0xA5 prints as "A5".
                chars[index++] = HEX_CHARS[(b >>> 4) & 0xF];
                chars[index++] = HEX_CHARS[b & 0xF];
            }
            return new String(chars);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid Input");
        }
    }

    /**
     * Reads up to four bytes as a big-endian unsigned number, so {0x01, 0x02} gives 258. Any bytes
     * after the fourth are ignored, and null or empty input throws.
     */
    public static long bytesToLong(@Nullable byte[] b) {
        if (b == null || b.length <= 0) {
            throw new IllegalArgumentException("Null or empty input");
        }

        // computed as int, so four bytes with the top bit set give a negative value
        if (b.length >= 4) {
            return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
        }

        if (b.length == 3) {
            return (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | b[2] & 0xFF;
        }

        if (b.length == 2) {
            return (b[0] & 0xFF) << 8 | b[1] & 0xFF;
        }

        return b[0] & 0xFF;
    }

    /**
     * ORs every byte into one int, so the sum stays 0 only when every byte is 0. Null and empty
     * arrays both count as zero.
     */
    public static boolean isZero(byte[] v) {
        if (v != null) { // empty is treated as zero, like null
            int sum = 0;
            for (byte b : v) {
                sum = sum | b;
            }

            if (sum == 0) {
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    public static byte[] base64Decode(final byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * Uses SHA1PRNG when the platform offers it and falls back to the default SecureRandom
     * otherwise.
     */
    public static byte[] randomBytes(final int length) {
        byte[] result = new byte[length];
        try {
            SecureRandom generator = SecureRandom.getInstance("SHA1PRNG");
            // Draws one byte and throws it away before filling the result, so the result is not
            // the generator's very first output.
            generator.nextBytes(new byte[1]);
            generator.nextBytes(result);
        } catch (NoSuchAlgorithmException e) {
            new SecureRandom().nextBytes(result);
        }
        return result;
    }

    public static ByteData allocateSecureBuffer(int length) {
        return ByteData.wrap(randomBytes(length));
    }

    public static ByteData randomKey32() {
        return allocateSecureBuffer(32);
    }

    /**
     * Returns a new array of the same length filled through copyBytes, or null for null input.
     */
    @Nullable
    public static byte[] copyOf(@Nullable byte[] source) {
        if (source == null) {
            return null;
        }
        byte[] copy = new byte[source.length];
        copyBytes(source, 0, copy, 0, source.length);
        return copy;
    }

    /**
     * Checks the length against both arrays and then each offset plus the length, throwing
     * IndexOutOfBoundsException before any byte is written. It then copies forward one byte at a
     * time. For example, copying 4 bytes from offset 2 of a 5-byte source fails, because 2 + 4 >
     * 5.
     */
    public static void copyBytes(
            byte[] source, int sourceOffset, byte[] destination, int destinationOffset, int length) {
        if (source.length < length) {
            throw new IndexOutOfBoundsException(
                    "Source array is smaller then number of bytes to be copied.");
        }
        if (destination.length < length) {
            throw new IndexOutOfBoundsException("Insufficient space in destination array.");
        }
        if (source.length < sourceOffset + length) {
            throw new IndexOutOfBoundsException(
                    "Number of bytes can't be read from source array from start position.");
        }

        if (destination.length < destinationOffset + length) {
            throw new IndexOutOfBoundsException(
                    "Number of bytes can't be copied to destination array from start position.");
        }
        for (int i = 0; i < length; i++) {
            destination[i + destinationOffset] = source[i + sourceOffset];
        }
    }

    /**
     * Walks the iterable twice, first to sum the lengths and then to copy, so it must yield the
     * same keys in the same order both times. For example, keys of 16 and 32 bytes give a 48-byte
     * result with the second key starting at offset 16.
     */
    public static ByteData concatenate(Iterable<ByteData> cryptoKeys) {
        int offset = 0;
        int length = 0;

        for (ByteData key : cryptoKeys) {
            length += key.length();
        }

        ByteData aggregateKey = ByteData.ofLength(length);

        for (ByteData key : cryptoKeys) {
            aggregateKey.copyFrom(offset, key.getData());
            offset += key.length();
        }

        return aggregateKey;
    }

    public static void wipe(@Nullable ByteData buffer) {
        if (buffer != null) {
            buffer.clear();
        }
    }

    public static void clear(@Nullable byte[] bSource) {
        if (bSource != null) {
            for (int i = 0; i < bSource.length; i++) {
                bSource[i] = 0;
            }
        }
    }

    /**
     * Zeroes the caller's array right after wrapping it, so the caller must not reuse the array.
     */
    public static ByteData wrapAndClear(byte[] bs) {
        ByteData cryptoKey = ByteData.wrap(bs);
        clear(bs);
        return cryptoKey;
    }
}
