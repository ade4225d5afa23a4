/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) into bytes through a
 * lookup table built once in the static block. decode sizes the output from the input length and
 * the trailing '=' count. It then walks the input four characters at a time, emitting up to three
 * bytes per group and stopping as soon as the computed size is filled.
 */
package com.sybetra.mtp;

class Base64Decoder
{
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * Indexed by character code, and holds each alphabet character's 6-bit value. Other codes
     * below 128 stay 0, and a character at 128 or above throws ArrayIndexOutOfBoundsException when
     * looked up.
     */
    private static final int[] decodeTable = new int[128];


    static
    {
        for (int i = 0; i < alphabet.length; i++)
        {
            decodeTable[alphabet[i]] = i;
        }
    }


    public static byte[] decode(String encoded)
    {
        final boolean isEndedWith2Equals = encoded.endsWith("==");

        final int encodedLen;

        if (isEndedWith2Equals)
        {
            encodedLen = 2;
        }
        else if (encoded.endsWith("="))
        {
            encodedLen = 1;
        }
        else
        {
            encodedLen = 0;
        }

        // Every 4 characters carry 3 bytes, less one per '='; e.g. "TWE=" gives 4*3/4 - 1 = 2.
        final int decodedLen = (encoded.length() * 3) / 4 - encodedLen;
        final byte[] decoded = new byte[decodedLen];

        int encodedIndex = 0;
        int decodedIndex = 0;

        while(encodedIndex < encoded.length())
        {
            final int sixBits1 = decodeTable[encoded.charAt(encodedIndex)];
            final int sixBits2 = decodeTable[encoded.charAt(encodedIndex + 1)];

            decoded[decodedIndex++] = (byte)((sixBits1 << 2 | sixBits2 >> 4) & 0xFF);

            // Stopping once the size is reached keeps padding characters from being looked up as
            // data; for "TWE=" the loop ends at the second byte, before index 3.
            if (decodedIndex >= decodedLen) {
                break;
            }

            final int sixBits3 = decodeTable[encoded.charAt(encodedIndex + 2)];

            decoded[decodedIndex++] = (byte)((sixBits2 << 4 | sixBits3 >> 2) & 0xFF);

            if (decodedIndex >= decodedLen) {
                break;
            }

            final int sixBits4 = decodeTable[encoded.charAt(encodedIndex + 3)];

            decoded[decodedIndex++] = (byte)((sixBits3 << 6 | sixBits4) & 0xFF);

            encodedIndex += 4;
        }

        return decoded;
    }
}
