/*
 * Declares the cryptographic operations the command layer uses for key handling, payload
 * encryption and signing. BaseCommand calls three of them. encryptData() encrypts the outgoing
 * request under the session counter. encryptWithSession() produces the key bytes placed in the
 * request body. decryptData() decrypts the reply, counter prefix included.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

interface CryptoService {

    RawDataBlock deriveSessionKey(@Nullable ByteData clientWalletKeyId, CommandExecutor commandExecutor,
                                  ByteArrayValue2 cmsDKeyRandom) throws MeaCryptoException;

    ByteArrayPayload unwrapKey(RawDataBlock wrappedKey, @Nullable ByteData sessionKey) throws MeaCryptoException;

    ByteArrayPayload wrapKey(@Nullable RawDataBlock key, @Nullable ByteData sessionKey, RsaComponentSource keyWrapParams)
            throws MeaCryptoException;

    ByteArrayPayload decryptKey(@Nullable ByteData keyEncryptionKey, RawDataBlock wrappedKey)
            throws MeaCryptoException;

    ByteArrayValue2 parseCertificate(byte[] certificateBytes) throws MeaCryptoException;

    /**
     * counter is the per-session value taken from SessionManager.getNextCounter(). The keys and
     * session data may be null, as the annotations allow.
     */
    SecureByteArray encryptData(@Nullable ByteData encryptionKey, @Nullable ByteData macKey, byte[] rawBytes,
                                CommandExecutor keyProvider, @Nullable CmsDSessionData sessionData, int counter) throws MeaCryptoException;

    byte[] decryptData(@Nullable ByteData dek, @Nullable ByteData macKey, SecureByteArray encryptedData,
                       @Nullable CmsDSessionData sessionData)
            throws MeaCryptoException;

    byte[] signData(@Nullable ByteData eccPrivateKey, @Nullable ByteData macKey, byte[] data)
            throws MeaCryptoException;

    /**
     * In BaseCommand.buildRequest(), packageId receives the keyset id.
     */
    byte[] encryptWithSession(@Nullable CmsDSessionData sessionData, @NonNull String packageId,
                              CommandExecutor keyProvider) throws MeaCryptoException;

    byte[] encodeKey(@NonNull String packageId, @NonNull ByteData data) throws MeaCryptoException;
}
