/*
 * Turns an encrypted push payload into a ReplenishSlot. decryptPushData checks the mobile keys,
 * Base64-decodes the payload and passes it to the CryptoService with the keyset's transport and
 * MAC keys. decryptSession then parses the result as CmsDSessionData. Crypto failures become a
 * CmsDException with SDK_CRYPTO_OPERATION_FAILED, and parse failures become an
 * HttpRequestException.
 */
package com.sybetra.mtp;

import android.util.Base64;

import java.io.IOException;

import com.google.gson.Gson;

class PushSessionParser {

    private CryptoService tokenStore;
    private CommandListener keyListener;

    public PushSessionParser(CryptoService tokenStore, CommandListener keyListener) {
        this.tokenStore = tokenStore;
        this.keyListener = keyListener;
    }

    public ReplenishSlot decryptSession(EncryptedResponse encryptedResponse, Gson gson) throws CmsDException, HttpRequestException {
        try {
            byte[] decrypted = decryptPushData(encryptedResponse);

            CmsDSessionData cmsDSessionData;

            // A parse failure is rethrown as an HttpRequestException without its cause; the
            // MeaCryptoException handler below does not catch it, so it leaves this method as
            // thrown.
            try {
                cmsDSessionData = CmsDSessionData.parseSessionData(decrypted, gson);
            } catch (IOException e) {
                throw new HttpRequestException("Failed to parse CMS-D session data.");
            }
            cmsDSessionData.toString();

            return new ReplenishSlot(cmsDSessionData);

        } catch (MeaCryptoException ex) {
            throw new CmsDException("Failed to decrypt push notification data", CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, ex);
        }
    }

    /**
     * The CmsDException for missing mobile keys is thrown before any decoding, and decryptSession
     * passes it on unchanged.
     */
    private byte[] decryptPushData(EncryptedResponse encryptedResponse) throws MeaCryptoException, CmsDException {
        CardProfileRecord config = keyListener.getManagementConfig();
        KeysetRecord keysetRecord = config.getKeysetRecord();

        if (!keyListener.isCommunicationParamsValid(keysetRecord)) {
            throw new CmsDException("Failed to decrypt push notification, Mobile keys are missing",
                    CmsDErrorCode.MOBILE_KEYS_MISSING);

        }

        ByteData decryptionKey = keysetRecord.getKeySet().getTransportKey();
        ByteData signingKey = keysetRecord.getKeySet().getMacKey();
        // The payload string is Base64 without line breaks. getBytes turns it into bytes using the
        // platform default charset before decoding.
        byte[] encData = Base64.decode(encryptedResponse.getEncryptedData().getBytes(), Base64.NO_WRAP);

        // decryptSession parses the bytes returned by signData as session data.
        return tokenStore.signData(decryptionKey, signingKey, encData);
    }

}
