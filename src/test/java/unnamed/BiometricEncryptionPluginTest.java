/*
 * Drives the biometric_encryption channel as Dart would. encryptPin stores the given PIN and
 * replies true. decryptPin, called with no arguments, reads back what that earlier call persisted,
 * so the two calls must run in that order within one test. A call without a pin key must produce
 * an INVALID_ARGUMENT error reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import io.flutter.plugin.common.BinaryMessenger.Reply;

import java.util.Collections;
import java.util.Map;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The biometric_encryption channel: the PIN goes through an AES-GCM keystore key into preferences and back. */
@RunWith(RobolectricTestRunner.class)
public class BiometricEncryptionPluginTest {
    private DartSide dart;

    @Before
    public void setUp() {
        // Installed in each setUp, before DartSide registers the plugins.
        AndroidKeyStoreProvider.install();
        dart = new DartSide();
    }

    @Test
    public void encryptedPinDecryptsToTheSamePin() {
        Reply encrypted = dart.call("biometric_encryption", "encryptPin", Map.of("pin", "4711"));
        assertEquals(true, encrypted.value);
        Reply decrypted = dart.call("biometric_encryption", "decryptPin", null);
        assertEquals("4711", decrypted.value);
    }

    @Test
    public void nullPinIsAnInvalidArgument() {
        Reply reply = dart.call("biometric_encryption", "encryptPin", Collections.emptyMap());
        assertEquals(Reply.Kind.ERROR, reply.kind);
        assertEquals("INVALID_ARGUMENT", reply.code);
    }
}
