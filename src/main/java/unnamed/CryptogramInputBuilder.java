package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;

public final class CryptogramInputBuilder {
    public MChipSession session;


    /**
     * Produces the cryptogram input; a CryptogramException becomes EngineFailureException with
     * UNEXPECTED_ERROR, and other exceptions pass through unchanged.
     */
    public final CryptogramInputData createCryptogramInput(KeyType keyType) throws EngineFailureException {
        try {
            // The secure channel is initialized, its keys refreshed and its context reset, in that
            // order, before card data is built.
            session.secureChannel.initialize();
            session.secureChannel.keys.refresh();
            session.secureChannel.context.reset();

            MChipByteArray uumd = session.cardDataProvider.build(CryptogramDataType.DE55);

            // Both cryptograms are computed over the same DE55 data, one with the MD key and one
            // with the caller's key.
            byte[] umdCryptogram = session.crypto.computeApplicationCryptogram(uumd.getBytes(), KeyType.MD);
            byte[] ucCryptogram = session.crypto.computeApplicationCryptogram(uumd.getBytes(), keyType);
            CryptogramContext cryptogramContext = CryptogramFactory.create(((TokenCredentials) session.tokenStore.credentials).authData.getBytes(), ((MChipByteArray) session.secureChannel.context.value).getBytes(), umdCryptogram);
            MChipByteArray mChipByteArray = MChipByteArray.of(ucCryptogram);
            CryptogramInputData input = new CryptogramInputData();
            input.cryptogram = mChipByteArray;
            input.context = cryptogramContext;
            return input;

        } catch (CryptogramException e) {
            throw new EngineFailureException(ErrorReason.UNEXPECTED_ERROR, "Crypto module failed during Cryptogram Input generation: " + e.getMessage());
        }
    }
}
