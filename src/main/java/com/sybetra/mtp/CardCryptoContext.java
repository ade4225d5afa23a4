/*
 * Adapts the engine's McbpCrypto2D callbacks to TransactionCrypto and a CredentialsProvider.
 * setContext must run first: it drops any cached cryptograms, loads real or dummy credentials, and
 * returns a CryptoContext that reads the ATC and protected IDN from them. The two cryptogram
 * methods then compute cryptograms once from the third and fourth credential values and reuse them
 * for MD and UMD requests until setContext runs again. Hashing and signed dynamic data pass
 * through to TransactionCrypto and SignedDynamicDataBuilder.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;

class CardCryptoContext implements McbpCrypto2D {

    private TransactionCrypto crypto;
    private CredentialsProvider credentialsProvider;
    @Nullable
    private ByteArrayPayload key;

    // Computed once per context and reused until setContext is called again
    @Nullable
    private TransactionCrypto.TransactionCryptograms cryptograms;
    @Nullable
    private ByteArrayQuad credentials;

    private static final String TAG = "x5";

    public CardCryptoContext(TransactionCrypto crypto, CredentialsProvider credentialsProvider, @Nullable ByteArrayPayload key) {
        this.crypto = crypto;
        this.credentialsProvider = credentialsProvider;
        this.key = key;
    }

    @Nullable
    @Override
    public byte[] computeApplicationCryptogram(byte[] data, KeyType keyType) {
        // Whichever of this method and computeCvc3 runs first fills the shared cache, so within
        // one context a later computeCvc3 call returns cryptograms from computeAuthCryptograms,
        // not deriveCryptograms.
        if (cryptograms == null) {

            // setContext throws rather than leave credentials null, so null here means setContext
            // has not run yet.
            if (credentials == null) {
                return null;
            }

            // The fourth credential value is used as the LTK and the third as the ICVV.
            byte[] ltk = credentials.getFourthBytes();
            byte[] icvv = credentials.getThirdBytes();

            if (ltk == null || icvv == null) {
                return null;
            }

            try {
                ByteData.wrap(ltk);
                ByteData.wrap(icvv);
                ByteData.wrap(data);
                cryptograms = crypto.computeAuthCryptograms(data, new ByteArrayPayload(ltk), new ByteArrayPayload(icvv));
            } catch (MeaCryptoException e) {
                // On failure the cache stays null, so the next call tries the computation again.
                MtpLogger.logThrowable(TAG, e, "Error while building compute application cryptogram.");
                return null;
            }
        }

        byte[] result;
        if (keyType == KeyType.MD) {
            result = cryptograms.getMdCryptogram();
            ByteUtils.toHexString(result);
            return result;
        }
        if (keyType == KeyType.UMD) {
            result = cryptograms.getUmdCryptogram();
            ByteUtils.toHexString(result);
            return result;
        }

        // Any other key type gets random bytes
        byte[] randomBytes = ByteUtils.randomBytes(8);
        ByteUtils.toHexString(randomBytes);
        return randomBytes;
    }

    @Nullable
    @Override
    public byte[] computeCvc3(byte[] data, KeyType keyType) {
        ByteUtils.toHexString(data);

        // Same lazy fill as computeApplicationCryptogram but through deriveCryptograms; a cache
        // already filled by the other method is reused as is.
        if (cryptograms == null) {

            if (credentials == null) {
                return null;
            }

            byte[] ltk = credentials.getFourthBytes();
            byte[] icvv = credentials.getThirdBytes();

            if (ltk == null || icvv == null) {
                return null;
            }

            try {
                ByteUtils.toHexString(ltk);
                ByteUtils.toHexString(icvv);
                ByteUtils.toHexString(data);
                cryptograms = crypto.deriveCryptograms(data, new ByteArrayPayload(ltk), new ByteArrayPayload(icvv));
            } catch (MeaCryptoException e) {
                MtpLogger.logThrowable(TAG, e, "Error while building compute cvc3");
                return null;
            }
        }

        byte[] result;
        switch (keyType) {
            case MD:
                result = cryptograms.getMdCryptogram();
                ByteUtils.toHexString(result);
                return result;
            case UMD:
                result = cryptograms.getUmdCryptogram();
                ByteUtils.toHexString(result);
                return result;
            case RANDOM:
                byte[] randomBytes = ByteUtils.randomBytes(8);
                ByteUtils.toHexString(randomBytes);
                return randomBytes;
        }

        // Unlike computeApplicationCryptogram, key types other than MD, UMD and RANDOM get null
        // here rather than random bytes.
        return null;
    }

    @Nullable
    @Override
    public byte[] computeSignedDynamicData(byte[] bytes, byte b, byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, byte[] bytes5) {
        return SignedDynamicDataBuilder.buildSignedDynamicData(bytes, b, bytes1, bytes2, bytes3, bytes4, bytes5, crypto, key, PaymentNetwork.MASTERCARD);
    }

    @Override
    public CryptoContext setContext(KeysContext keysContext, CredentialsScope credentialsScope) {
        // Both are cleared first so cryptograms computed from the previous credentials are never
        // reused with the new ones.
        cryptograms = null;
        credentials = null;

        // Only VALID_CONTEXT gets real credentials, with the engine scope mapped to
        // MeaCredentialsScope by enum name; any other context gets dummy credentials, and
        // cryptograms are then computed from those.
        if (keysContext == KeysContext.VALID_CONTEXT) {
            credentials = credentialsProvider.generateCredentials(MeaCredentialsScope.getCredentialsScope(credentialsScope.name()));
        } else {
            credentials = credentialsProvider.createDummyCredentials();
        }

        if (credentials == null) {
            throw new MeaUncheckedException("Credentials are null.");
        }

        // Reads the current credentials on every call
        CryptoContext cryptoContext = new CryptoContext() {
            @Nullable
            @Override
            public byte[] getAtc() {
                // Because credentials are looked up on each call, a later setContext changes what
                // an earlier returned context reports.
                return CardCryptoContext.getCredentials(CardCryptoContext.this).getFirstBytes();
            }

            @Nullable
            @Override
            public byte[] getProtectedIdn() {
                return CardCryptoContext.getCredentials(CardCryptoContext.this).getSecondBytes();
            }
        };

        ByteUtils.toHexString(cryptoContext.getAtc());
        ByteUtils.toHexString(cryptoContext.getProtectedIdn());

        return cryptoContext;
    }

    @Nullable
    @Override
    public byte[] sha1(byte[] data) {
        byte[] result;
        try {
            result = crypto.sha1(data);
        } catch (MeaCryptoException e) {
            // Hash failures are logged and turned into null instead of propagating.
            MtpLogger.logException(TAG, e);
            return null;
        }

        ByteUtils.toHexString(result);
        return result;
    }

    @Nullable
    @Override
    public byte[] sha256(byte[] data) {
        byte[] result;
        try {
            result = crypto.sha256(data);
        } catch (MeaCryptoException e) {
            MtpLogger.logException(TAG, e);
            return null;
        }

        ByteUtils.toHexString(result);
        return result;
    }

    /**
     * Returns null before the first setContext.
     */
    public static ByteArrayQuad getCredentials(CardCryptoContext ctx) {
        return ctx.credentials;
    }
}
