package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import javax.crypto.Cipher;

/**
 * BiometricPrompt crypto object creation, outlined from its caller.
 */
public final class CryptoObjectFactory {

    private CryptoObjectFactory() {
    }

    public static BiometricPrompt.CryptoObject create(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }
}
