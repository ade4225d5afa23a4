/*
 * Decides a transaction's range from elements stored in the wallet session, with the credentials
 * scope supplied by each subclass. The resolved flag picks the path: either a bit pattern in one
 * tag element followed by a second byte field, or the session flags followed by that same byte
 * field. Of the collaborator fields, this code reads only walletSession and resolved.
 */
package unnamed;

import com.sylatix.mchipengine.MChipEngine;
import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletAdviceManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletCdCvmManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletConsentManager;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;

/**
 * Resolves which range applies for a transaction
 */
public abstract class WalletTransactionRangeResolver {
    public CipherHelper cipherHelper;
    public DependencyContainer walletSession;
    public BaseSession sessionKeyStore;
    public WalletConsentManager consentManager;
    public MChipEngine engine;
    public final Logger3 scheduler = SharedStore.getInstance();
    public ProfileSession tokenStore;
    public BaseSession keyStore;
    public McbpCrypto2D crypto;
    public TransactionCredentialsManager credentialsManager;
    public CryptogramFactory cardDataProvider;
    public WalletCdCvmManager cdCvmManager;
    public WalletAdviceManager adviceManager;
    public TransactionIdGenerator dataCache;
    public ChipSessionState secureChannel;
    public boolean resolved = false;

    /**
     * Resolves which range applies based on the data held by the wallet session.
     *
     * @return TransactionRange resolved value for this transaction
     */
    public final TransactionRange resolveTransactionRange() throws TransactionAbortException {
        boolean highValue;

        // QRC or DSRP fast-path
        if (getCredentialsScope() == CredentialsScope.DSRP || getCredentialsScope() == CredentialsScope.QRC) {
            // These two scopes return before resolved or any session data is read, so a failed
            // lookup can never turn them into UNKNOWN.
            return TransactionRange.HIGH_VALUE;
        }
        else if (!resolved) {
            final TagElement pdolData;
            try {
                // A lookup that throws here gives UNKNOWN, and no other exit of the unresolved
                // path returns UNKNOWN.
                pdolData = (DefaultPdolPackage) walletSession.get(DefaultPdolPackage.class);
            } catch (ProfileException e) {
                return TransactionRange.UNKNOWN;
            }
            final MChipByteArray aip = (MChipByteArray) pdolData.data;
            // The low six bits must equal 0x1F or 0x3F, so bits 0 to 4 must all be set and bit 5
            // may be either: 0x9F and 0x5F pass, while 0x1E fails. The array needs at least three
            // bytes, and failing either test leads straight to HIGH_VALUE.
            if ((aip.getBytes()[0] & 0x3F) == 0x1F
                    || (aip.getBytes()[0] & 0x3F) == 0x3F) {
                if (aip.getBytes()[2] == 0x02
                        || aip.getBytes()[2] == 0x00) {
                    final DefaultByteArrayField cryptogramInfo;
                    try {
                        cryptogramInfo = walletSession.get(DefaultByteArrayField.class);
                    } catch (ProfileException e) {
                        // Once both byte tests pass, any failure to read this field counts as
                        // LOW_VALUE rather than UNKNOWN.
                        return TransactionRange.LOW_VALUE;
                    }
                    if (!cryptogramInfo.hasData()) {
                        return TransactionRange.LOW_VALUE;
                    }
                    final MChipByteArray tagD = (MChipByteArray) cryptogramInfo.data;
                    if (tagD.getByte(1) == 0x08) {
                        return TransactionRange.LOW_VALUE;
                    }
                }
            }

            return TransactionRange.HIGH_VALUE;
        } else {
            try {
                // Flags 0x00 skip this block, 0x01 gives LOW_VALUE, and 0x02 or 0x03 give
                // HIGH_VALUE, because bit 1 decides once either low bit is set.
                highValue = (walletSession.getFlags().value & (byte) 0x03) != 0;

                if (highValue) {
                    highValue &= (walletSession.getFlags().value & (byte) 0x02) != 0;
                    if (highValue) {
                        return TransactionRange.HIGH_VALUE;
                    } else {
                        return TransactionRange.LOW_VALUE;
                    }
                }
            } catch (ProfileException e) {
                // fall through to the byte array field check below
            }


            try {
                // Control reaches here when both low flag bits are clear or the flags lookup
                // threw, and unlike the unresolved path an empty field gives UNKNOWN.
                if (!walletSession.get(DefaultByteArrayField.class).hasData()) {
                    return TransactionRange.UNKNOWN;
                }

                // Although it is named highValue, this is true when byte 1 equals 0x08, and that
                // case returns LOW_VALUE; any other byte returns HIGH_VALUE.
                highValue = ((MChipByteArray) walletSession.get(DefaultByteArrayField.class).data)
                        .getByte(1) == 0x08;

                if (highValue) {
                    return TransactionRange.LOW_VALUE;
                } else {
                    return TransactionRange.HIGH_VALUE;
                }
            } catch (ProfileException e) {
                return TransactionRange.UNKNOWN;
            }
        }
    }

    /**
     * @return CredentialsScope of this session
     */
    public abstract CredentialsScope getCredentialsScope();
}
