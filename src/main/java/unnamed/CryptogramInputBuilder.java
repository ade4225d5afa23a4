/*
 * Builds the cryptogram input for a transaction from the session. It finishes the secure channel
 * state, builds DE55 cryptogram data and computes two application cryptograms over it. It then
 * packs one cryptogram together with a context object. Crypto failures surface as a transaction
 * abort.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;

public final class CryptogramInputBuilder {
    /**
     * Must be set before createCryptogramInput runs, because the method reads all its inputs from
     * it.
     */
    public WalletTransactionRangeResolver session;


    public final CryptogramInputData createCryptogramInput(KeyType keyType) throws TransactionAbortException {
        try {
            session.secureChannel.initCardIdentifier();
            session.secureChannel.cardIdentifier.logOnlineDecision();
            session.secureChannel.cardVerificationResults.finish();

            MChipByteArray uumd = session.cardDataProvider.buildCryptogramData(CryptogramDataType.DE55);

            // Both cryptograms cover the same data. The MD-key one goes into the context, and the
            // one made with the caller's key becomes the returned cryptogram.
            byte[] umdCryptogram = session.crypto.computeApplicationCryptogram(uumd.getBytes(), KeyType.MD);
            byte[] ucCryptogram = session.crypto.computeApplicationCryptogram(uumd.getBytes(), keyType);
            // QRC scope takes the card number from the QRC handler; any other scope takes it from
            // the EMV profile.
            CryptogramContext cryptogramContext = CryptogramFactory.create(((MChipProfileBase) (session.getCredentialsScope() == CredentialsScope.QRC ? session.tokenStore.qrcHandler : session.tokenStore.emvProfile)).cardNumber.getBytes(), ((MChipByteArray) session.secureChannel.cardVerificationResults.value).getBytes(), umdCryptogram);
            MChipByteArray mChipByteArray = MChipByteArray.of(ucCryptogram);
            CryptogramInputData input = new CryptogramInputData();
            input.cryptogram = mChipByteArray;
            input.context = cryptogramContext;
            return input;

        } catch (CryptogramException e) {
            throw new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR, "Crypto module failed during Cryptogram Input generation: " + e.getMessage());
        }
    }
}
