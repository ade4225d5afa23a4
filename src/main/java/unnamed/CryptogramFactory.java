package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;

/**
 * The data the application cryptograms of a transaction are computed over, and the issuer
 * application data that goes with them.
 */
public final class CryptogramFactory {
    // The transaction data of the cryptogram, in order
    private static final Class<?>[] ELEMENTS = {AmountData.class, ZeroData.class, CharData.class, FlagData.class,
            CharPropertyData.class, DateData.class, ByteData.class, IntegerData.class};

    private final WalletTransactionRangeResolver context;

    public CryptogramFactory(final WalletTransactionRangeResolver context) {
        this.context = context;
    }

    /**
     * Amount, other amount, country, TVR, currency, date, type and unpredictable number of the
     * transaction, then the AIP, the ATC and the CVR of the session (the same for UCAF and DE55).
     *
     * @throws CryptogramException when the transaction lacks one of them
     */
    public MChipByteArray buildCryptogramData(final CryptogramDataType dataType) throws CryptogramException {
        final ChipSessionState session = context.secureChannel;
        final MChipByteArray data = MChipByteArray.get(0);
        try {
            for (final Class<?> element : ELEMENTS) {
                data.appendBytes(((TagElement<?>) context.walletSession.get(element)).encode());
            }
        } catch (ProfileException e) {
            throw new CryptogramException(e.getMessage());
        }
        final Tlv aip = session.tlvByTag.get(GpoResponse.AIP_TAG);
        if (aip == null || session.atcHolder == null) {
            throw new CryptogramException("No AIP or ATC in the session");
        }
        return data.appendBytes(aip.value).appendBytes((MChipByteArray) session.atcHolder.value)
                .appendBytes((MChipByteArray) session.cardVerificationResults.value);
    }

    /**
     * The profile's issuer application data with the CVR in bytes 2-7 and the MD cryptogram in
     * bytes 10-17.
     *
     * @throws CryptogramException when the IAD is shorter than 18 bytes or there is no MD cryptogram
     */
    public static CryptogramContext create(final byte[] iad, final byte[] cvr, final byte[] mdCryptogram)
            throws CryptogramException {
        if (iad.length < 18 || mdCryptogram == null) {
            throw new CryptogramException("No issuer application data or MD cryptogram");
        }
        final byte[] data = iad.clone();
        System.arraycopy(cvr, 0, data, 2, Math.min(6, cvr.length));
        System.arraycopy(mdCryptogram, 0, data, 10, Math.min(8, mdCryptogram.length));
        return new CryptogramContext(MChipByteArray.of(data));
    }
}
