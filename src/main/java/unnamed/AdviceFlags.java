package unnamed;

/**
 * Cardholder verification status passed to ChipSessionState.applyAdvice: which PIN (for a mobile
 * card, the consumer device CVM) was verified before the transaction.
 */
public final class AdviceFlags {
    public static final int PLAINTEXT_PIN_VERIFIED = 1;
    public static final int ENCIPHERED_PIN_VERIFIED = 2;
}
