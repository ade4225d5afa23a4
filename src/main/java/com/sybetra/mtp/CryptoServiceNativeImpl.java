package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Java front for the native crypto library. Each private helper forwards to a single native
 * method, and the public overrides unwrap the wrapper types into byte arrays. Key results are
 * returned through ByteUtils.wrapAndClear.
 */
class CryptoServiceNativeImpl implements CryptoService, CryptoOperations, TransactionCrypto, CryptoCipher, Decryptor {
  private static final String TAG = CryptoServiceNativeImpl.class.getSimpleName();

  private static CryptoServiceNativeImpl instance = null;

  static {
    System.loadLibrary("mtp-native-2.16.2.5");
  }

  /**
   * Loads the native context first and only then configures it with empty strings. If either step
   * throws MeaCryptoException, construction fails and getInstance caches nothing.
   */
  private CryptoServiceNativeImpl(Context context, String providerListName) throws MeaCryptoException {
    loadContext(context, providerListName);
    config("", "", "", "", "");
  }

  @NonNull
  public static synchronized CryptoServiceNativeImpl getInstance(@NonNull Context context) throws MeaCryptoException {
    if (instance == null) {
      instance = new CryptoServiceNativeImpl(context, "elrora");
    }
    return instance;
  }

  /**
   * The next getInstance builds a new instance and repeats the native setup.
   */
  public static void clearInstance() {
    instance = null;
  }

  private static void loadContext(Context context, String providerListName) throws MeaCryptoException {
    a1(context, providerListName);
  }

  private static void config(String header, String payload, String ivKey, String nKey,
      String eKey) throws MeaCryptoException {
    a(header, payload, ivKey, nKey, eKey);
  }

  private static byte[] digestSha1(byte[] data) throws MeaCryptoException {
    return au(data);
  }

  private static byte[] digestSha256(byte[] data) throws MeaCryptoException {
    return av(data);
  }

  private static String getLibraryName() throws MeaCryptoException {
    return aw();
  }

  private static byte[] generateRandomBytes() throws MeaCryptoException {
    return an();
  }

  private static String decryptToString(byte[] encryptedPayload, String encryptedPayloadIvB64,
      byte[] secretKey) throws MeaCryptoException {
    return ca(encryptedPayload, encryptedPayloadIvB64, secretKey);
  }

  private static byte[] decodeBlob(byte[] bytes) throws MeaCryptoException {
    return q(bytes);
  }

  private static byte[] computeArqcMac(byte[] message, byte[] mac, byte[] key) throws MeaCryptoException {
    return ba(message, mac, key);
  }

  private static byte[] computeSessionMac(byte[] message, byte[] mac) throws MeaCryptoException {
    return bs(message, mac);
  }

  private static String getLibraryBuild() throws MeaCryptoException {
    return bw();
  }

  private static byte[] encodeBlock(byte[] data) throws MeaCryptoException {
    return ax(data);
  }

  private static byte[] parseBlock(byte[] bytes) throws MeaCryptoException {
    return x(bytes);
  }

  private static byte[] wrapData(byte[] wrapperKey) throws MeaCryptoException {
    return o(wrapperKey);
  }

  private static byte[] unwrapData(byte[] token) throws MeaCryptoException {
    return n(token);
  }

  private static byte[] computeSessionKeyPair(byte[] key1, byte[] key2) throws MeaCryptoException {
    return ar(key1, key2);
  }

  private static byte[] deriveKeyFromParts(byte[] key, byte[] keyParts, byte[] secretKey)
      throws MeaCryptoException {
    return aj(key, keyParts, secretKey);
  }

  private static byte[] computeCryptogramBlock(byte[] key, byte[] keyParts, byte[] secretKey)
      throws MeaCryptoException {
    return ak(key, keyParts, secretKey);
  }

  private static byte[] computeAuthCode(byte[] key, byte[] encryptedKey, byte[] nonce)
      throws MeaCryptoException {
    return aq(key, encryptedKey, nonce);
  }

  private static byte[] computeDynamicCryptogram(byte[] encryptedWrapperKey, byte[] authCode, byte[] key,
      byte[] digest) throws MeaCryptoException {
    return ap(encryptedWrapperKey, authCode, key, digest);
  }

  private static byte[] deriveSecret(byte[] key1, byte[] key2) throws MeaCryptoException {
    return v(key1, key2);
  }

  private static byte[] computeSessionBlock(byte[] key, byte[] data, byte[] block) throws MeaCryptoException {
    return z(key, data, block);
  }

  private static byte[] computeCryptogramMac(byte[] secret, byte[] token, byte[] wrappedKey)
      throws MeaCryptoException {
    return bb(secret, token, wrappedKey);
  }

  private static boolean verifyStatusFlag(byte[] bytes, int status) throws MeaCryptoException {
    return az(bytes, status);
  }

  private static byte[] computeDataRecord(byte[] key, byte[] keyParts, byte[] token,
      byte[] secret, byte[] wrappedKey) throws MeaCryptoException {
    return as(key, keyParts, token, secret, wrappedKey);
  }

  private static byte[] computeTaggedMac(String header, byte[] secret)
      throws MeaCryptoException {
    return bx(header, secret);
  }

  private static byte[] computeDynamicDataBlock(byte[] key, byte[] clearData, byte[] token,
      byte[] wrappedKey, byte[] data, byte[] mac, byte[] keyParts) throws MeaCryptoException {
    return u(key, clearData, token, wrappedKey, data, mac, keyParts);
  }

  private static byte[] computeCryptogramWithCounter(byte[] key, byte[] dynamicCryptogram,
      byte[] sessionKey, byte[] keyParts, int digest) throws MeaCryptoException {
    return ao(key, dynamicCryptogram, sessionKey, keyParts, digest);
  }

  private static byte[] computeWrappedKey(byte[] wrappedKey, byte[] secret) throws MeaCryptoException {
    return w(wrappedKey, secret);
  }

  private static byte[] computeDigestWithFour(byte[] key, byte[] token, byte[] digest, byte[] counter)
      throws MeaCryptoException {
    return be(key, token, digest, counter);
  }

  private static byte[] computeMacWithKey(byte[] wrappedKey, byte[] secret) throws MeaCryptoException {
    return t(wrappedKey, secret);
  }

  private static byte[] buildSessionKey(byte[] arqcMac, byte[] newArqcMac) throws MeaCryptoException {
    return al(arqcMac, newArqcMac);
  }

  private static int readStatus(byte[] bytes) throws MeaCryptoException {
    return at(bytes);
  }

  private static byte[] transformKeyData(byte[] key) throws MeaCryptoException {
    return ay(key);
  }

  /**
   * The native block is split into two equal halves, as described at splitCryptograms.
   */
  @Override
  public TransactionCryptograms computeAuthCryptograms(byte[] userPin, ByteArrayPayload secret1, ByteArrayPayload secret2)
    throws MeaCryptoException {

    byte[] payload = computeCryptogramBlock(userPin, secret1.getBytes(), secret2.getBytes());

    return splitCryptograms(payload);
  }

  @Override
  public byte[] computeMac(byte[] encodedBlob) throws MeaCryptoException {
    return decodeBlob(encodedBlob);
  }

  /**
   * On failure the exception is logged and null is returned instead of being thrown.
   */
  @Nullable
  @Override
  public ByteArrayPayload parseBlockOrNull(byte[] blockData) {
    try {
      return new ByteArrayPayload(parseBlock(blockData));
    } catch (MeaCryptoException e) {
      MtpLogger.logException(TAG, e);
      return null;
    }
  }

  @Override
  public byte[] sha1(byte[] dataToHash) throws MeaCryptoException {
    return digestSha1(dataToHash);
  }

  @Override
  public byte[] sha256(byte[] dataToHash) throws MeaCryptoException {
    return digestSha256(dataToHash);
  }

  @Override
  public final ByteData generateKey() throws MeaCryptoException {
    return ByteUtils.wrapAndClear(generateRandomBytes());
  }

  @Override
  public byte[] encryptWithSession(final CmsDSessionData cmsDSessionData, final @NonNull String sdkKey,
      final CommandExecutor commandExecutor) throws MeaCryptoException {
    // The encrypted device fingerprint is required. If it is null, this throws before any native
    // call.
    ByteArrayHolder encryptedDeviceFingerprint = commandExecutor.getEncryptedDeviceFingerprint();
    if (encryptedDeviceFingerprint == null) {
      throw new MeaCryptoException("Failed to calculate authentication code, encrypted device fingerprint is null.");
    }

    return computeAuthCode(ByteData.fromString(sdkKey).getData(),
        encryptedDeviceFingerprint.getData(),
        cmsDSessionData.getSessionCode().getData());
  }

  @Override
  public byte[] decrypt(ByteArrayValue secret) throws MeaCryptoException {
    return unwrapData(secret.getBytes());
  }

  @Override
  public final ByteData decrypt(ByteData key) throws MeaCryptoException {
    return ByteUtils.wrapAndClear(transformKeyData(key.getData()));
  }

  @Override
  public int readStatusFrom(ByteArrayPayload data) throws MeaCryptoException {
    return readStatus(data.getBytes());
  }

  @Override
  public ByteArrayPayload buildSessionKeyFrom(CardKind arqcMac, ByteArrayPayload secret) throws MeaCryptoException {
    return new ByteArrayPayload(buildSessionKey(secret.getData(), arqcMac.getFirst().getData()));
  }

  @Override
  public final String getKeyId() throws MeaCryptoException {
    return getLibraryName();
  }

  public String decryptWithLabel(byte[] encryptedPayload, String encryptedPayloadIvB64, byte[] secretKey)
      throws MeaCryptoException {
    return decryptToString(encryptedPayload, encryptedPayloadIvB64, secretKey);
  }

  @Override
  public ByteArrayPayload wrapKey(RawDataBlock wrapperKey, ByteData issuerMACKey, RsaComponentSource clearData)
    throws MeaCryptoException {
    return new ByteArrayPayload(computeDynamicDataBlock(
        wrapperKey.getBytes(), issuerMACKey.getData(), clearData.getP().getBytes(),
        clearData.getQ().getBytes(), clearData.getDp().getBytes(),
        clearData.getDq().getBytes(), clearData.getQInv().getBytes()));
  }

  /**
   * Returns null if any of the three keys is missing. Otherwise each key is derived from the same
   * secret, keeping the order track1, authCode, track2.
   */
  @Nullable
  @Override
  public final KeySet transformKeySet(ByteData secret, KeySet keySet) throws MeaCryptoException {
    ByteData track1Key = keySet.getTransportKey();
    ByteData authCode = keySet.getMacKey();
    ByteData track2Key = keySet.getDataEncryptionKey();

    if (track1Key == null || authCode == null || track2Key == null) {
      return null;
    }

    return new KeySet(ByteUtils.wrapAndClear(deriveSecret(secret.getData(), track1Key.getData())),
        ByteUtils.wrapAndClear(deriveSecret(secret.getData(), authCode.getData())),
        ByteUtils.wrapAndClear(deriveSecret(secret.getData(), track2Key.getData())));
  }

  /**
   * No null check here, so a missing key throws NullPointerException instead of giving null.
   */
  @Override
  public final WalletKeys transformWalletKeys(ByteData key, WalletKeys walletKeys) throws MeaCryptoException {
    return new WalletKeys(ByteUtils.wrapAndClear(deriveSecret(key.getData(), walletKeys.getTransportKey().getData())),
        ByteUtils.wrapAndClear(deriveSecret(key.getData(), walletKeys.getMacKey().getData())),
        ByteUtils.wrapAndClear(deriveSecret(key.getData(), walletKeys.getDataEncryptionKey().getData())));
  }

  @Override
  public ByteArrayPayload unwrapKey(RawDataBlock wrappedKey, ByteData sessionKey) throws MeaCryptoException {
    return new ByteArrayPayload(computeMacWithKey(wrappedKey.getBytes(), sessionKey.getData()));
  }

  @Override
  public RawDataBlock deriveSessionKey(ByteData issuerPublicKey, CommandExecutor actionExecutor,
    ByteArrayValue2 responseBlockComputed) throws MeaCryptoException {
    return new RawDataBlock(computeSessionBlock(
        issuerPublicKey.getData(),
        actionExecutor.getPaymentAppInstanceId(),
        responseBlockComputed.getBytes()));
  }

  @Override
  public SecureByteArray encryptData(ByteData atc, ByteData unpredictableNumber, byte[] deviceId,
    CommandExecutor publicKeyCertificate, CmsDSessionData keyParts,
    int transactionType) throws MeaCryptoException {
    // Native order is deviceId, unpredictable number, ATC, keyParts key, transaction type. This
    // differs from the parameter order.
    byte[] cryptogram = computeCryptogramWithCounter(
        deviceId, unpredictableNumber.getData(), atc.getData(),
        keyParts.getSessionCode().getData(),
        transactionType
    );
    return new SecureByteArray(cryptogram);
  }

  @Override
  public ByteArrayPayload decryptKey(ByteData sessionKey, RawDataBlock wrappedKey) throws MeaCryptoException {
    return new ByteArrayPayload(computeWrappedKey(sessionKey.getData(), wrappedKey.getBytes()));
  }

  @Override
  public byte[] decryptData(ByteData unpredictableNumber, ByteData atc, SecureByteArray encryptedData,
      CmsDSessionData keyParts) throws MeaCryptoException {
    // Native order is encrypted data, ATC, unpredictable number, keyParts key.
    return computeDynamicCryptogram(encryptedData.getBytes(), atc.getData(),
        unpredictableNumber.getData(), keyParts.getSessionCode().getData());
  }

  @Override
  public byte[] signData(ByteData decryptedData, ByteData wrappedKey, byte[] signedData)
      throws MeaCryptoException {
    // The signed data goes first as the message, then decryptedData as the MAC, then wrappedKey as
    // the key.
    return computeArqcMac(signedData, decryptedData.getData(), wrappedKey.getData());
  }

  @Override
  public ByteData deriveKey(ByteData sessionKeyMac, ByteData deviceIdMac) throws MeaCryptoException {
    return ByteUtils.wrapAndClear(computeSessionKeyPair(sessionKeyMac.getData(), deviceIdMac.getData()));
  }

  @Override
  public final ByteData encrypt(ByteData key, ByteData secret,
      ByteData keyParts, ByteData ownerMac, int transactionType) throws MeaCryptoException {
    // Native order is key, keyParts, secret, ownerMac, transaction type. The secret and keyParts
    // positions are swapped relative to the parameters.
    return ByteUtils.wrapAndClear(computeCryptogramWithCounter(
        key.getData(), keyParts.getData(), secret.getData(), ownerMac.getData(), transactionType));
  }

  @Override
  public final ByteData decrypt(ByteData token, ByteData decryptedData,
      ByteData keyParts, ByteData sessionKey) throws MeaCryptoException {
    // Native order is token, keyParts, decryptedData, sessionKey.
    return ByteUtils.wrapAndClear(
        computeDynamicCryptogram(token.getData(), keyParts.getData(), decryptedData.getData(), sessionKey.getData()));
  }

  @Override
  public final ByteData encrypt(ByteData key) throws MeaCryptoException {
    return ByteUtils.wrapAndClear(encodeBlock(key.getData()));
  }

  @Nullable
  @Override
  public final ByteData wrapKey(ByteData key1, ByteData key2, ByteData key3)
      throws MeaCryptoException {
    // A native result of one byte or none gives null. For a 10-byte result, bytes 3 to 9 become a
    // 7-byte key.
    byte[] cryptogramMac = computeCryptogramMac(key1.getData(), key2.getData(), key3.getData());
    if (cryptogramMac.length > 1) {
      // the first three bytes of the native result are skipped
      byte[] out = new byte[cryptogramMac.length - 3];
      ByteUtils.copyBytes(cryptogramMac, 3, out, 0, cryptogramMac.length - 3);

      return ByteUtils.wrapAndClear(out);
    }

    return null;
  }

  @Override
  public boolean verifyKey(ByteData key, int status) throws MeaCryptoException {
    return verifyStatusFlag(key.getData(), status);
  }

  @Override
  public byte[] sessionMac(byte[] message, byte[] mac) throws MeaCryptoException {
    return computeSessionMac(message, mac);
  }

  @Override
  public String generateDeviceFingerprint() throws MeaCryptoException {
    return getLibraryBuild();
  }

  @Override
  public byte[] encodeKey(@NonNull final String sdkKey, @NonNull final ByteData publicKey) throws MeaCryptoException {
    // The SDK key string is passed as the native header argument, and the public key bytes as the
    // second argument.
    return computeTaggedMac(sdkKey, publicKey.getData());
  }

  @Override
  public byte[] computeDigest(byte[] message, byte[] mac, byte[] scheme, byte[] nonce)
          throws MeaCryptoException {
    return computeDigestWithFour(message, mac, scheme, nonce);
  }

  @Override
  public ByteArrayValue2 parseCertificate(byte[] bytes) throws MeaCryptoException {
    return new ByteArrayValue2(wrapData(bytes));
  }

  @Override
  public byte[] computeCryptogramWithPayload(byte[] key, byte[] sessionKey, byte[] deviceIdMac, byte[] data, ByteArrayPayload coded)
      throws MeaCryptoException {
    // The payload bytes are passed last, after the four raw arrays in parameter order.
    return computeDataRecord(key, sessionKey, deviceIdMac, data, coded.getBytes());
  }

  @Override
  public TransactionCryptograms deriveCryptograms(byte[] authCode, ByteArrayPayload nonce, ByteArrayPayload sessionKey)
          throws MeaCryptoException {
    return splitCryptograms(deriveKeyFromParts(authCode, nonce.getBytes(), sessionKey.getBytes()));
  }

  /**
   * Splits the output into two halves of length/2 bytes each. 16 bytes gives two 8-byte halves. 17
   * bytes also gives two 8-byte halves, and byte 16 is dropped. The source is cleared after
   * copying, so callers must not reuse it. The halves themselves are returned uncopied.
   */
  private static TransactionCryptograms splitCryptograms(byte[] output) {
    int mid = output.length / 2;
    final byte[] umd = new byte[mid];
    final byte[] md = new byte[mid];

    ByteUtils.copyBytes(output, 0, umd, 0, mid);
    ByteUtils.copyBytes(output, mid, md, 0, mid);

    ByteUtils.clear(output);

    return new TransactionCryptograms() {
      @Override
      public byte[] getUmdCryptogram() {
        return umd;
      }

      @Override
      public byte[] getMdCryptogram() {
        return md;
      }
    };
  }

  @Keep
  public static native void a(String p0, String p1, String p2, String p3, String p4) throws MeaCryptoException;

  @Keep
  public static native void a1(Context p0, String p1) throws MeaCryptoException;

  @Keep
  public static native byte[] a2(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] aj(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] ak(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] al(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] an() throws MeaCryptoException;

  @Keep
  public static native byte[] ao(byte[] p0, byte[] p1, byte[] p2, byte[] p3, int p4) throws MeaCryptoException;

  @Keep
  public static native byte[] ap(byte[] p0, byte[] p1, byte[] p2, byte[] p3) throws MeaCryptoException;

  @Keep
  public static native byte[] aq(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] ar(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] as(byte[] p0, byte[] p1, byte[] p2, byte[] p3, byte[] p4) throws MeaCryptoException;

  @Keep
  public static native int at(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] au(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] av(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native String aw() throws MeaCryptoException;

  @Keep
  public static native byte[] ax(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] ay(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native boolean az(byte[] p0, int p1) throws MeaCryptoException;

  @Keep
  public static native byte[] b(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] ba(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] bb(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] bc(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] be(byte[] p0, byte[] p1, byte[] p2, byte[] p3) throws MeaCryptoException;

  @Keep
  public static native byte[] bs(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] bu(byte[] p0, byte[] p1, byte[] p2, byte[] p3) throws MeaCryptoException;

  @Keep
  public static native byte[] bv() throws MeaCryptoException;

  @Keep
  public static native String bw() throws MeaCryptoException;

  @Keep
  public static native byte[] bx(String p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native String ca(byte[] p0, String p1, byte[] p2) throws MeaCryptoException;

  @Keep
  public static native byte[] n(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] o(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] q(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] t(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] u(byte[] p0, byte[] p1, byte[] p2, byte[] p3, byte[] p4, byte[] p5, byte[] p6)
      throws MeaCryptoException;

  @Keep
  public static native byte[] v(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] w(byte[] p0, byte[] p1) throws MeaCryptoException;

  @Keep
  public static native byte[] x(byte[] p0) throws MeaCryptoException;

  @Keep
  public static native byte[] z(byte[] p0, byte[] p1, byte[] p2) throws MeaCryptoException;
}
