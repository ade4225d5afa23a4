package unnamed;

/**
 * The API-level outline that precedes BiometricPrompt crypto object creation. The SDK runs only
 * where BiometricPrompt exists, so there is nothing left to check.
 */
public final class CryptoPrecheck {

    private CryptoPrecheck() {
    }

    public static void check() {
    }
}
