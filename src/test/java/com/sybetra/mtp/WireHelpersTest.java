/*
 * Checks two small helpers in isolation: the metadata BearerAuthHeaders builds from whatever
 * getAccessToken returns, and Base64Decoder.decode on inputs with zero, one and two padding
 * characters.
 */
package com.sybetra.mtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The header and Base64 helpers that the wallet-service calls and the asset data rest on. */
@RunWith(RobolectricTestRunner.class)
public class WireHelpersTest
{
    private static BearerAuthHeaders headersFor(final String token)
    {
        // An anonymous subclass supplies the token, since getAccessToken is the only method the
        // test overrides.
        return new BearerAuthHeaders()
        {
            @Override
            public String getAccessToken()
            {
                return token;
            }
        };
    }

    @Test
    public void bearerHeaderOnlyForNonEmptyToken()
    {
        assertEquals(Collections.singletonMap("Authorization", "Bearer t0k3n"), headersFor("t0k3n").getMetadata());
        // Empty and null tokens both give an empty map, not an Authorization entry with an empty
        // value.
        assertTrue(headersFor("").getMetadata().isEmpty());
        assertTrue(headersFor(null).getMetadata().isEmpty());
    }

    @Test
    public void base64DecodesEachPaddingLength()
    {
        assertArrayEquals("Man".getBytes(StandardCharsets.US_ASCII), Base64Decoder.decode("TWFu"));
        assertArrayEquals("Ma".getBytes(StandardCharsets.US_ASCII), Base64Decoder.decode("TWE="));
        assertArrayEquals("M".getBytes(StandardCharsets.US_ASCII), Base64Decoder.decode("TQ=="));
        // "+/8A" covers the two non-letter symbols. + is 62 and / is 63, giving the bits 111110
        // 111111 111100 000000, which regroup into the bytes FB FF 00.
        assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff, 0x00}, Base64Decoder.decode("+/8A"));
        assertEquals(0, Base64Decoder.decode("").length);
    }
}
