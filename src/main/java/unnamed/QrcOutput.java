package unnamed;

/**
 * The output of a QR code transaction: the QR payload (Base64 text) and the transaction id.
 */
public final class QrcOutput {
    public byte[] data;
    public byte[] transactionId;
}
