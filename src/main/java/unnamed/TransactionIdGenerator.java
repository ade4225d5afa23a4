/*
 * Derives transaction-linked byte values from payment data, using SHA-256 through a crypto
 * callback. Both generators return MChipByteArray.get(0) when disabled or when one of their
 * guarded steps fails. generateTransactionId hashes a normalized amount together with two currency
 * codes. generateTrackHash reads two tagged values from a profile record, builds two track data
 * sets and joins halves of their digests.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;

import java.util.AbstractMap;

public final class TransactionIdGenerator {

    public Logger3 logger;
    public boolean enabled;

    /**
     * The hash input is the padded amount bytes followed by the amount currency code and then the
     * transaction currency code.
     */
    public final MChipByteArray generateTransactionId(McbpCrypto2D crypto, MChipByteArray amount,
                                         MChipByteArray amountCurrencyCode, MChipByteArray transactionCurrencyCode) {
        if (!this.enabled) {
            return MChipByteArray.get(0);
        }

        MChipByteArray transactionId;
        try {
            transactionId = MChipByteArray.of(crypto.sha256(MChipByteArray.of(padHexToBytes(amount))
                    .appendBytes(amountCurrencyCode)
                    .appendBytes(transactionCurrencyCode)
                    .getBytes()));
        } catch (RuntimeException exception) {
            // Only a RuntimeException from building or hashing is caught here.
            logger.e("Exception from crypto during transaction id generation.");
            return MChipByteArray.get(0);
        }
        return transactionId;
    }

    public final MChipByteArray generateTrackHash(ProfileSession profileSession, McbpCrypto2D crypto,
            TrackData clearTrackTwoTemplate, TrackData unpredictableNumberTemplate,
            MChipByteArray terminalCountryCode, MChipByteArray amount,
            MChipByteArray amountCurrencyCode,
            boolean acceptIncompleteCvmList) {

        // The field is copied to a local before the enabled check, so every later message goes to
        // this logger.
        Logger3 logger = this.logger;
        if (!this.enabled) {
            return MChipByteArray.get(0);
        }
        MChipByteArray clearTrackTwo;
        MChipByteArray unpredictableNumber;
        try {
            // Both tagged values come from record 1,1 of the profile, which must be a
            // RecordFileProfile.
            AbstractMap profileRef = ((RecordFileProfile) profileSession.emvProfile).findRecord((byte) 1, (byte) 1).entries;

            // Extract the required TLVs.
            clearTrackTwo = ((Tlv) profileRef.get(MChipByteArray.of("56"))).value;
            unpredictableNumber = ((Tlv) profileRef.get(MChipByteArray.of("9F6B"))).value;
        } catch (ProfileLookupException e) {
            logger.e("Error in reading profile track data during transaction id generation.");
            return MChipByteArray.get(0);
        }
        byte[] cardgramTwo;
        byte[] cardgramThree;
        try {
            // Build the track construction data from the profile values and the transaction data.
            TrackDataBuilder builder = new TrackDataBuilder(clearTrackTwo,
                    clearTrackTwoTemplate,
                    unpredictableNumber,
                    unpredictableNumberTemplate,
                    terminalCountryCode,
                    amount,
                    amountCurrencyCode,
                    acceptIncompleteCvmList);
            cardgramTwo = builder.firstTrackData().getBytes();
            cardgramThree = builder.secondTrackData().getBytes();
        } catch (RuntimeException exception) {
            logger.e("Error in calculating track construction data during transaction id generation.");
            return MChipByteArray.get(0);
        }

        // Unlike in generateTransactionId, a RuntimeException from these hashing calls is not
        // caught here.
        byte[] hashTwo = crypto.sha256(cardgramTwo);
        byte[] hashThree = crypto.sha256(cardgramThree);
        byte[] result = new byte[32];
        // The result is the last 16 bytes of the first digest followed by the last 16 bytes of the
        // second, 32 bytes in all.
        System.arraycopy(hashTwo, hashTwo.length - 16, result, 0, 16);
        System.arraycopy(hashThree, hashThree.length - 16, result, 16, 16);
        return MChipByteArray.of(result);
    }

    // Drops all 'F' nibbles and pads the result back to an even length with a single 'F'.
    public static byte[] padHexToBytes(MChipByteArray hexString) {
        // For example, "0012F3" becomes "00123", is padded to "00123F" and gives 3 bytes, while
        // "0012FF34" becomes "001234" and needs no pad.
        String inputString = hexString.toHexString().replaceAll("F","");
        String outputString = inputString.length() % 2 != 0 ? inputString + "F" : inputString;
        return MChipByteArray.of(outputString).getBytes();
    }
}
