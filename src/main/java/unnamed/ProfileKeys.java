package unnamed;

/**
 * Key material of an AID profile. The engine keeps none itself: the wallet's crypto callbacks
 * (McbpCrypto2D) hold the keys.
 */
public final class ProfileKeys {
}
