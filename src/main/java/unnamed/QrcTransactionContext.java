package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;

/**
 * The context of one QR code transaction, with its input.
 */
public final class QrcTransactionContext extends WalletTransactionRangeResolver {
    public QrcInputData input;

    @Override
    public CredentialsScope getCredentialsScope() {
        return CredentialsScope.QRC;
    }
}
