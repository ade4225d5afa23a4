package unnamed;

/**
 * The input of a QR code transaction: date (YYMMDD), amount, currency and country codes, and the
 * time in seconds since the epoch (or null).
 */
public final class QrcInputData {
    public byte[] dateBytes;
    public byte[] amountBytes;
    public byte[] typeBytes;
    public byte[] countryBytes;
    public Number timestamp;
}
