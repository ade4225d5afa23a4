/*
 * Stand-in for the native crypto library mtp-native-2.16.2.5 that
 * com.sybetra.mtp.CryptoServiceNativeImpl loads. The original library can't be had; this one does
 * each call's computation with OpenSSL's libcrypto, in one self-consistent scheme that the server
 * stand-ins mirror (stubs/servers/ServerCrypto.java). Each entry below names the native, the Java
 * front's method that calls it [in brackets] and what it computes.
 *
 * Notation: || concatenation, hex = upper-case hex text (ByteData in JSON), KWP(k, x) = AES key
 * wrap with padding (RFC 5649) under k (16, 24 or 32 bytes), HMAC = HMAC-SHA256.
 *
 * Envelope ENV(enc, mac, sc, ctr, plain), used for every message between the SDK and a server:
 *     CTR(3, big-endian) || IV(16, random) || AES-CBC-PKCS7(enc, IV, plain)
 *                        || HMAC(mac, sc || CTR || IV || ciphertext)           (32 bytes)
 *   sc is a session code (may be empty). Opening checks the HMAC first (R_MAC_MISMATCH 200).
 *
 * Context
 *   a1(ctx, provider)   [loadContext] reads the device identity: Context.getPackageName(), Settings.Secure
 *                       ANDROID_ID, Build.FINGERPRINT (any of them may be missing, then "").
 *                       fgp = SHA-256("MTP-DEVICE" 0 package 0 androidId 0 buildFingerprint 0 provider).
 *                       Storage keys: lEnc = HMAC(fgp, "LDE-ENC")[0..16], lMac = HMAC(fgp, "LDE-MAC").
 *   a(5 strings)        [config] must follow a1; the strings are accepted as given, not read.
 *   bw()                [libraryBuild = CryptoCipher.generateDeviceFingerprint] hex(fgp), 64 characters
 *                       (WalletSessionData.device_fgp, the registration's deviceFingerprint).
 *   o(fgp)              [parseCertificate = the encrypted device fingerprint] SHA-256(fgp), fgp being the
 *                       32 bytes of device_fgp.
 *   aw()                [libraryName = CryptoOperations.getKeyId] a new device key set, JSON
 *                       {"devicePublicEncryptionKey","devicePrivateEncryptionKey","devicePublicSigningKey",
 *                       "devicePrivateSigningKey"}: RSA-2048 keys, public keys as X.509 SubjectPublicKeyInfo
 *                       DER, private keys as PKCS#8 DER, each in hex.
 * Digests, random
 *   au / av             [sha1 / sha256] SHA-1 / SHA-256.
 *   an()                [generateRandomKey = generateKey] 16 random bytes (a registration random key, RGK).
 *   be(a, b, c, d)      [computeDigest] SHA-256(a || b || c || d).
 * Registration (wallet service)
 *   ar(rgk, pkFgp)      [deriveSessionKeyPair = CryptoOperations.deriveKey] rgkWallet / rgkCms = RSA-OAEP
 *                       (SHA-256, MGF1-SHA-256, label = pkFgp, the 32-byte server key fingerprint) of rgk under
 *                       the server stand-in key (SERVER_KEY below; its private half is in ServerCrypto). One
 *                       stand-in key serves both fingerprints. 256 bytes.
 *   v(rgk, wrapped)     [deriveKeySet / deriveWalletKeys = transformKeySet / transformWalletKeys] a key of the
 *                       mobile or wallet keyset = KWP-unwrap under the matching rgk.
 *   bb(blob, enc, mac)  [deriveMacKey = CryptoOperations.wrapKey] opens walletSessionCode = ENV(walletTransportKey,
 *                       walletMacKey, "", ctr, walletSessionId), returns CTR || walletSessionId (the front
 *                       drops the 3 counter bytes).
 * Wallet service payloads (PayloadCipher) and CMS-D bodies (BaseCommand)
 *   ao(plain, mac, enc, sc, counter)  [computeCryptogram = encrypt; encryptData] ENV(enc, mac, sc, counter,
 *                       plain). Wallet: enc/mac = wallet transport/MAC key, sc = wallet session id, counter =
 *                       wallet_session_request_counter. CMS-D: enc/mac = mobile transport/MAC key, sc = the
 *                       push session's sessionCode, counter = the session's request counter (first is 1).
 *   ap(blob, mac, enc, sc)  [computeDynamicCryptogramKey = decrypt; decryptData] opens ENV(enc, mac, sc, ...),
 *                       returns the plain text.
 *   aq(keysetId, encFgp, sc)  [encryptWithSession] CMS-D authenticationCode = HMAC(sc, keysetId || encFgp),
 *                       keysetId = the bytes of the hex mobileKeysetId, encFgp = o(fgp). 32 bytes.
 *   ba(blob, enc, mac)  [signData] opens the push mea_data with the mobile keys (decryptionKey = transport,
 *                       signingKey = MAC key): ENV(mobileTransportKey, mobileMacKey, "", ctr, CmsDSessionData JSON).
 * Card data (keys under the mobile data encryption key, DEK)
 *   t(block, dek)       [unwrapKey = CryptoService.decryptData(block, dek)] KWP-unwrap (replenish session keys).
 *   w(dek, block)       [decryptKey] KWP-unwrap (replenish sessionKeyInfo).
 *   bx(hexText, key)    [encodeKey] KWP-unwrap under key of the bytes of hexText (the VISA limited use key).
 *   u(iccKekBlock, dek, p, q, dp, dq, qInv)  [wrapKey = CryptoService.wrapPrivateKey] the ICC private key:
 *                       iccKek = KWP-unwrap(dek, iccKekBlock), each CRT part = KWP-unwrap(iccKek, part); with an
 *                       empty iccKekBlock the parts are taken as clear. Returns the ICC key payload
 *                       'I' 'K' || N(2) || KWP(lEnc, the five parts, each as len(2) || bytes), N = modulus bytes.
 *   at(payload)         [readStatusFrom = getSignatureLength] N of an ICC key payload.
 *   as(_, _, _, data, payload)  [computeCryptogramWithPayload = signWithKey] CDA signature: data = format || ...
 *                       || pad || UN, L = N - 22, block = 6A || data[0..L] || SHA-1(data) || BC, signature =
 *                       block^d mod n (CRT), N bytes. The first three arguments are not used (callers pass empty).
 *   ak(data, umdKey, mdKey)  [computeAuthCryptograms = buildApplicationCryptograms] UMD(8) || MD(8): ISO/IEC
 *                       9797-1 MAC algorithm 3 (single-DES CBC with the left key half, last block 3DES
 *                       left/right/left, padding method 2) under each 16-byte session key.
 *   aj(data, umdKey, mdKey)  [deriveCryptograms = buildCvc3Cryptograms] UMD(8) || MD(8): 3DES-CBC (2-key, zero
 *                       IV) of data padded with zeros to 8-byte blocks, the last block.
 *   al(suk, pinKey)     [buildSessionKeyFrom = decrypt(CardKind, suk)] the UMD session key from a single use
 *                       key: AES-128-ECB-decrypt under SHA-256(pinKey)[0..16] (no check: a wrong PIN gives a
 *                       wrong key, so a wrong cryptogram).
 *   bs(message, key)    [sessionMac = sign(data, key)] HMAC(key, message), 32 bytes.
 * Local storage (LDE files, legacy data)
 *   ax(plain)           [encodeBlockKey = CryptoCipher.encrypt] ENV(lEnc, lMac, "LDE", 0, plain).
 *   ay(blob), n(blob)   [transformKey = CryptoCipher.decrypt; unwrapValue = Decryptor.decrypt] open it.
 *   q(data)             [decode = Decryptor.computeMac] HMAC(lMac, data).
 *   x(data)             [parseBlockOrNull = wrapData] a copy of data.
 * Others
 *   z(key, data, block) [computeSessionBlock, not called] HMAC(key, data || block)[0..16].
 *   az(key, len)        [verifyStatus, not called] key is non-empty, not all zero and, when len > 0, len bytes.
 *   ca(data, kid, devicePrivateSigningKey)  [decryptWithLabel, E2eEncryptedDigitizationParameters: data is the
 *                       card details JSON made at run time] the E2E payload, a nested JWT: JWS compact, header
 *                       {"alg":"RS256","kid":kid}, payload data, signed with the device signing key; inside a
 *                       JWE compact {"alg":"RSA-OAEP-256","enc":"A256GCM","kid":kid,"cty":"JWT"}, CEK under
 *                       SERVER_KEY.
 *   a2, b, bc, bu, bv   nothing calls them: MeaCryptoException("not supported").
 *
 * What a server does (ServerCrypto has each step):
 *   register: rgk = OAEP-decrypt(rgkWallet / rgkCms, label = publicKeyFingerprintWallet / Cms); each key of
 *     walletKeys / mobileKeys = hex(KWP(rgk of that side, key)); walletSessionCode = hex(ENV(walletTransportKey,
 *     walletMacKey, "", any counter, walletSessionId)); mobileKeysetId must be hex text.
 *   wallet service payloads: request data = Base64(ENV(...)) under the wallet keys and session id; answer the
 *     same way (any counter).
 *   push mea_data: encryptedData = Base64(ENV(mobileTransportKey, mobileMacKey, "", any counter, session JSON)).
 *   CMS-D: check authenticationCode = HMAC(sessionCode, hex-decoded mobileKeysetId || SHA-256(device fingerprint
 *     bytes)); open encryptedData with the mobile keys and sessionCode; answer with ENV(..., sessionCode, c, JSON),
 *     c greater than the last counter sent on that session (the client starts at 0).
 *   card keys: session keys, sessionKeyInfo, iccKek = hex(KWP(mobile DEK, x)); CRT parts = KWP(iccKek, part);
 *     a single use key = KWP(mobile DEK, AES-ECB(SHA-256(pinKey)[0..16], UMD session key)).
 *
 * Failures throw com.sybetra.mtp.MeaCryptoException with the packed codes of its NativeErrorCode
 * ("operation|reason", e.g. "58|200").
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <openssl/bn.h>
#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

#define FN(name) Java_com_sybetra_mtp_CryptoServiceNativeImpl_##name

typedef unsigned char u8;

typedef struct {
    u8 *p;
    size_t n;
} Buf;

/* the server stand-in's RSA-2048 public key (SubjectPublicKeyInfo DER, Base64) */
static const char SERVER_KEY[] =
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApvVdr+Wgm90ypwXaSDwFVVfy4rBIYSFG1HdvhZxthlCMEumKpVOH"
    "QuKAwXctVV/g2trXY99kk2J5NVKCys8NyeACk4Xw/asA2YRjg6qktCNaF7w7gfVBG/mtwGO0txAnxaBbJF5ikLRQOozlY5eS"
    "nu9VFssmoUHIcl5v9BGM5dSE+XQ+0lRZx+Zb7u6mTgwiTmNCS7Z6ENzviluAFT3uxaF5zLb0pyapDMfnwXz+sKUuVzfloky6"
    "+XjlkCzeFIh/ogafgPnJtQlp4PK6UUaQ/vXVIvQJFQ4TCHDepNVd++ajBd5lRWi+Ptou/kK+US50yfBTi6negZPCilNP6s61"
    "PQIDAQAB";

static int g_context = 0;
static u8 g_fgp[32];
static u8 g_lde_enc[16];
static u8 g_lde_mac[32];

/* ---------------------------------------------------------------- JNI helpers */

static void fail(JNIEnv *env, const char *codes) {
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jclass cls = (*env)->FindClass(env, "com/sybetra/mtp/MeaCryptoException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, codes);
    }
}

static void buf_free(Buf *b) {
    if (b->p != NULL) {
        OPENSSL_cleanse(b->p, b->n);
        free(b->p);
    }
    b->p = NULL;
    b->n = 0;
}

static int buf_alloc(Buf *b, size_t n) {
    b->p = malloc(n ? n : 1);
    b->n = n;
    return b->p != NULL;
}

/* copies a Java array; 0 for null */
static int jb_get(JNIEnv *env, jbyteArray a, Buf *out) {
    out->p = NULL;
    out->n = 0;
    if (a == NULL) {
        return 0;
    }
    jsize n = (*env)->GetArrayLength(env, a);
    if (!buf_alloc(out, (size_t) n)) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out->p);
    return 1;
}

static jbyteArray jb_new(JNIEnv *env, const u8 *p, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    if (a != NULL && n > 0) {
        (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) p);
    }
    return a;
}

static char *js_dup(JNIEnv *env, jstring s) {
    if (s == NULL) {
        char *e = malloc(1);
        if (e) e[0] = 0;
        return e;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) {
        return NULL;
    }
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

static int cat(Buf *out, const Buf *parts, int count) {
    size_t n = 0;
    for (int i = 0; i < count; i++) n += parts[i].n;
    if (!buf_alloc(out, n)) return 0;
    size_t off = 0;
    for (int i = 0; i < count; i++) {
        if (parts[i].n) memcpy(out->p + off, parts[i].p, parts[i].n);
        off += parts[i].n;
    }
    return 1;
}

static void to_hex(const u8 *p, size_t n, char *out) {
    static const char H[] = "0123456789ABCDEF";
    for (size_t i = 0; i < n; i++) {
        out[2 * i] = H[p[i] >> 4];
        out[2 * i + 1] = H[p[i] & 15];
    }
    out[2 * n] = 0;
}

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* ---------------------------------------------------------------- primitives */

static int sha(const EVP_MD *md, const u8 *d, size_t n, u8 *out) {
    unsigned int ol = 0;
    return EVP_Digest(d, n, out, &ol, md, NULL) == 1;
}

static int hmac256(const u8 *k, size_t kl, const u8 *d, size_t dl, u8 out[32]) {
    unsigned int ol = 32;
    static const u8 zero = 0;
    return HMAC(EVP_sha256(), kl ? k : &zero, (int) kl, dl ? d : &zero, dl, out, &ol) != NULL;
}

static const EVP_CIPHER *aes(size_t kl, int mode) {
    /* mode 0 CBC, 1 ECB, 2 key wrap with padding */
    switch (kl) {
        case 16: return mode == 0 ? EVP_aes_128_cbc() : mode == 1 ? EVP_aes_128_ecb() : EVP_aes_128_wrap_pad();
        case 24: return mode == 0 ? EVP_aes_192_cbc() : mode == 1 ? EVP_aes_192_ecb() : EVP_aes_192_wrap_pad();
        case 32: return mode == 0 ? EVP_aes_256_cbc() : mode == 1 ? EVP_aes_256_ecb() : EVP_aes_256_wrap_pad();
        default: return NULL;
    }
}

/* one-shot symmetric operation; out is allocated */
static int run_cipher(const EVP_CIPHER *c, const u8 *key, const u8 *iv, int enc, int pad,
                      const u8 *in, size_t inl, Buf *out) {
    if (c == NULL) return 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = 0, l1 = 0, l2 = 0;
    if (ctx == NULL || !buf_alloc(out, inl + 32)) goto done;
    EVP_CIPHER_CTX_set_flags(ctx, EVP_CIPHER_CTX_FLAG_WRAP_ALLOW);
    if (EVP_CipherInit_ex(ctx, c, NULL, key, iv, enc) != 1) goto done;
    EVP_CIPHER_CTX_set_padding(ctx, pad);
    if (EVP_CipherUpdate(ctx, out->p, &l1, in, (int) inl) != 1) goto done;
    if (EVP_CipherFinal_ex(ctx, out->p + l1, &l2) != 1) goto done;
    out->n = (size_t) (l1 + l2);
    ok = 1;
done:
    EVP_CIPHER_CTX_free(ctx);
    if (!ok) buf_free(out);
    return ok;
}

static int kwp(const u8 *kek, size_t kl, int wrap, const u8 *in, size_t inl, Buf *out) {
    if (inl == 0 || (!wrap && (inl < 16 || inl % 8 != 0))) return 0;
    return run_cipher(aes(kl, 2), kek, NULL, wrap, 0, in, inl, out);
}

/* ENV(enc, mac, sc, ctr, plain) */
static int env_seal(const Buf *enc, const Buf *mac, const Buf *sc, long ctr, const Buf *plain, Buf *out) {
    Buf ct = {0}, mi = {0};
    u8 iv[16];
    int ok = 0;
    if (ctr < 0 || ctr > 0xFFFFFF || mac->n == 0 || aes(enc->n, 0) == NULL) return 0;
    if (RAND_bytes(iv, 16) != 1) return 0;
    if (!run_cipher(aes(enc->n, 0), enc->p, iv, 1, 1, plain->p, plain->n, &ct)) return 0;
    if (!buf_alloc(out, 3 + 16 + ct.n + 32)) goto done;
    out->p[0] = (u8) (ctr >> 16);
    out->p[1] = (u8) (ctr >> 8);
    out->p[2] = (u8) ctr;
    memcpy(out->p + 3, iv, 16);
    memcpy(out->p + 19, ct.p, ct.n);
    Buf parts[2] = {*sc, {out->p, 19 + ct.n}};
    if (!cat(&mi, parts, 2)) goto done;
    if (!hmac256(mac->p, mac->n, mi.p, mi.n, out->p + 19 + ct.n)) goto done;
    ok = 1;
done:
    buf_free(&ct);
    buf_free(&mi);
    if (!ok) buf_free(out);
    return ok;
}

/* returns 0 ok, else a reason code */
static int env_open(const Buf *enc, const Buf *mac, const Buf *sc, const Buf *blob, Buf *plain) {
    Buf mi = {0};
    u8 tag[32];
    int r = 203;
    if (mac->n == 0 || aes(enc->n, 0) == NULL) return 562;
    if (blob->n < 3 + 16 + 16 + 32 || (blob->n - 3 - 16 - 32) % 16 != 0) return 201;
    size_t body = blob->n - 32;
    Buf parts[2] = {*sc, {blob->p, body}};
    if (!cat(&mi, parts, 2) || !hmac256(mac->p, mac->n, mi.p, mi.n, tag)) goto done;
    if (CRYPTO_memcmp(tag, blob->p + body, 32) != 0) {
        r = 200;
        goto done;
    }
    if (!run_cipher(aes(enc->n, 0), enc->p, blob->p + 3, 0, 1, blob->p + 19, body - 19, plain)) goto done;
    r = 0;
done:
    buf_free(&mi);
    return r;
}

static EVP_PKEY *server_key(void) {
    u8 der[512];
    size_t l = strlen(SERVER_KEY);
    int n = EVP_DecodeBlock(der, (const u8 *) SERVER_KEY, (int) l);
    if (n <= 0) return NULL;
    for (size_t i = l; i > 0 && SERVER_KEY[i - 1] == '='; i--) n--;
    const u8 *p = der;
    return d2i_PUBKEY(NULL, &p, n);
}

/* RSA-OAEP SHA-256 under the server stand-in key, with an optional label */
static int oaep_encrypt(const u8 *in, size_t inl, const u8 *label, size_t ll, Buf *out) {
    EVP_PKEY *pk = server_key();
    EVP_PKEY_CTX *ctx = NULL;
    size_t ol = 0;
    int ok = 0;
    if (pk == NULL) return 0;
    ctx = EVP_PKEY_CTX_new(pk, NULL);
    if (ctx == NULL || EVP_PKEY_encrypt_init(ctx) != 1) goto done;
    if (EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_OAEP_PADDING) != 1) goto done;
    if (EVP_PKEY_CTX_set_rsa_oaep_md(ctx, EVP_sha256()) != 1) goto done;
    if (EVP_PKEY_CTX_set_rsa_mgf1_md(ctx, EVP_sha256()) != 1) goto done;
    if (ll > 0) {
        u8 *lc = OPENSSL_malloc(ll);
        if (lc == NULL) goto done;
        memcpy(lc, label, ll);
        if (EVP_PKEY_CTX_set0_rsa_oaep_label(ctx, lc, (int) ll) != 1) {
            OPENSSL_free(lc);
            goto done;
        }
    }
    if (EVP_PKEY_encrypt(ctx, NULL, &ol, in, inl) != 1 || !buf_alloc(out, ol)) goto done;
    if (EVP_PKEY_encrypt(ctx, out->p, &ol, in, inl) != 1) goto done;
    out->n = ol;
    ok = 1;
done:
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(pk);
    if (!ok) buf_free(out);
    return ok;
}

/* 3DES-EDE ECB of one block with a 24-byte key */
static int des3_block(const u8 *k24, const u8 in[8], u8 out[8]) {
    Buf o = {0};
    if (!run_cipher(EVP_des_ede3_ecb(), k24, NULL, 1, 0, in, 8, &o)) return 0;
    memcpy(out, o.p, 8);
    buf_free(&o);
    return 1;
}

/* ISO/IEC 9797-1 MAC algorithm 3, padding method 2, 16-byte key */
static int mac_alg3(const Buf *key, const Buf *data, u8 out[8]) {
    if (key->n != 16) return 0;
    u8 single[24], final[24], h[8] = {0}, x[8];
    memcpy(single, key->p, 8);
    memcpy(single + 8, key->p, 8);
    memcpy(single + 16, key->p, 8);
    memcpy(final, key->p, 16);
    memcpy(final + 16, key->p, 8);
    size_t blocks = data->n / 8 + 1;
    int ok = 1;
    for (size_t b = 0; b < blocks && ok; b++) {
        for (int i = 0; i < 8; i++) {
            size_t at = b * 8 + i;
            u8 v = at < data->n ? data->p[at] : (at == data->n ? 0x80 : 0x00);
            x[i] = v ^ h[i];
        }
        ok = des3_block(b + 1 < blocks ? single : final, x, h);
    }
    memcpy(out, h, 8);
    OPENSSL_cleanse(single, sizeof single);
    OPENSSL_cleanse(final, sizeof final);
    return ok;
}

/* 3DES (2-key) CBC, zero IV, zero padding; the last block */
static int cvc3_block(const Buf *key, const Buf *data, u8 out[8]) {
    if (key->n != 16) return 0;
    u8 k[24], h[8] = {0}, x[8];
    memcpy(k, key->p, 16);
    memcpy(k + 16, key->p, 8);
    size_t blocks = data->n == 0 ? 1 : (data->n + 7) / 8;
    int ok = 1;
    for (size_t b = 0; b < blocks && ok; b++) {
        for (int i = 0; i < 8; i++) {
            size_t at = b * 8 + i;
            x[i] = (at < data->n ? data->p[at] : 0) ^ h[i];
        }
        ok = des3_block(k, x, h);
    }
    memcpy(out, h, 8);
    OPENSSL_cleanse(k, sizeof k);
    return ok;
}

static char *b64url(const u8 *p, size_t n) {
    char *o = malloc(4 * ((n + 2) / 3) + 1);
    if (o == NULL) return NULL;
    int l = EVP_EncodeBlock((u8 *) o, p, (int) n);
    while (l > 0 && o[l - 1] == '=') l--;
    o[l] = 0;
    for (int i = 0; i < l; i++) {
        if (o[i] == '+') o[i] = '-';
        else if (o[i] == '/') o[i] = '_';
    }
    return o;
}

static EVP_PKEY *rsa_generate(void) {
    EVP_PKEY *pk = NULL;
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_id(EVP_PKEY_RSA, NULL);
    if (ctx != NULL && EVP_PKEY_keygen_init(ctx) == 1 && EVP_PKEY_CTX_set_rsa_keygen_bits(ctx, 2048) == 1) {
        EVP_PKEY_keygen(ctx, &pk);
    }
    EVP_PKEY_CTX_free(ctx);
    return pk;
}

/* appends "name":"HEX" of the public (SPKI) or private (PKCS#8) DER of pk */
static int key_json(EVP_PKEY *pk, int priv, const char *name, char *out, size_t cap) {
    u8 *der = NULL;
    int n;
    if (priv) {
        PKCS8_PRIV_KEY_INFO *p8 = EVP_PKEY2PKCS8(pk);
        if (p8 == NULL) return 0;
        n = i2d_PKCS8_PRIV_KEY_INFO(p8, &der);
        PKCS8_PRIV_KEY_INFO_free(p8);
    } else {
        n = i2d_PUBKEY(pk, &der);
    }
    if (n <= 0) return 0;
    size_t len = strlen(out);
    int ok = len + strlen(name) + 2 * (size_t) n + 8 < cap;
    if (ok) {
        sprintf(out + len, "%s\"%s\":\"", len > 1 ? "," : "", name);
        len = strlen(out);
        to_hex(der, (size_t) n, out + len);
        strcat(out, "\"");
    }
    OPENSSL_cleanse(der, (size_t) n);
    OPENSSL_free(der);
    return ok;
}

static int need_context(JNIEnv *env, const char *op) {
    if (g_context) return 1;
    char codes[32];
    snprintf(codes, sizeof codes, "%s|241", op);
    fail(env, codes);
    return 0;
}

static void fail2(JNIEnv *env, const char *op, int reason) {
    char codes[32];
    snprintf(codes, sizeof codes, "%s|%d", op, reason);
    fail(env, codes);
}

/* ---------------------------------------------------------------- context */

static char *call_string(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Ljava/lang/String;");
    jstring s = NULL;
    if (m != NULL) s = (jstring) (*env)->CallObjectMethod(env, obj, m);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        s = NULL;
    }
    return js_dup(env, s);
}

static char *android_id(JNIEnv *env, jobject context) {
    jstring s = NULL;
    jclass cc = (*env)->GetObjectClass(env, context);
    jmethodID gr = (*env)->GetMethodID(env, cc, "getContentResolver", "()Landroid/content/ContentResolver;");
    jobject resolver = gr ? (*env)->CallObjectMethod(env, context, gr) : NULL;
    jclass secure = (*env)->ExceptionCheck(env) ? NULL : (*env)->FindClass(env, "android/provider/Settings$Secure");
    jmethodID gs = secure && !(*env)->ExceptionCheck(env) ? (*env)->GetStaticMethodID(env, secure, "getString",
            "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (gs != NULL && resolver != NULL && !(*env)->ExceptionCheck(env)) {
        s = (jstring) (*env)->CallStaticObjectMethod(env, secure, gs, resolver, (*env)->NewStringUTF(env, "android_id"));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        s = NULL;
    }
    return js_dup(env, s);
}

static char *build_fingerprint(JNIEnv *env) {
    jstring s = NULL;
    jclass b = (*env)->FindClass(env, "android/os/Build");
    jfieldID f = b && !(*env)->ExceptionCheck(env) ? (*env)->GetStaticFieldID(env, b, "FINGERPRINT", "Ljava/lang/String;") : NULL;
    if (f != NULL && !(*env)->ExceptionCheck(env)) s = (jstring) (*env)->GetStaticObjectField(env, b, f);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        s = NULL;
    }
    return js_dup(env, s);
}

JNIEXPORT void JNICALL FN(a1)(JNIEnv *env, jclass cls, jobject context, jstring provider) {
    if (context == NULL) {
        fail(env, "0|241");
        return;
    }
    char *parts[5] = {strdup("MTP-DEVICE"), call_string(env, context, "getPackageName"), android_id(env, context),
                      build_fingerprint(env), js_dup(env, provider)};
    Buf id = {0};
    int ok = 1;
    size_t n = 0;
    for (int i = 0; i < 5; i++) {
        if (parts[i] == NULL) ok = 0;
        else n += strlen(parts[i]) + 1;
    }
    if (ok && buf_alloc(&id, n)) {
        size_t off = 0;
        for (int i = 0; i < 5; i++) {
            size_t l = strlen(parts[i]) + 1;
            memcpy(id.p + off, parts[i], l);
            off += l;
        }
        u8 mac[32];
        ok = sha(EVP_sha256(), id.p, id.n, g_fgp)
             && hmac256(g_fgp, 32, (const u8 *) "LDE-ENC", 7, mac)
             && (memcpy(g_lde_enc, mac, 16), 1)
             && hmac256(g_fgp, 32, (const u8 *) "LDE-MAC", 7, g_lde_mac);
        OPENSSL_cleanse(mac, sizeof mac);
    } else {
        ok = 0;
    }
    buf_free(&id);
    for (int i = 0; i < 5; i++) free(parts[i]);
    if (!ok) {
        fail(env, "0|26");
        return;
    }
    g_context = 1;
}

JNIEXPORT void JNICALL FN(a)(JNIEnv *env, jclass cls, jstring header, jstring payload, jstring ivKey,
                             jstring nKey, jstring eKey) {
    if (!need_context(env, "0")) return;
    if (header == NULL || payload == NULL || ivKey == NULL || nKey == NULL || eKey == NULL) {
        fail(env, "0|202");
    }
}

JNIEXPORT jstring JNICALL FN(bw)(JNIEnv *env, jclass cls) {
    if (!need_context(env, "26")) return NULL;
    char hex[65];
    to_hex(g_fgp, 32, hex);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jbyteArray JNICALL FN(o)(JNIEnv *env, jclass cls, jbyteArray fgp) {
    Buf f = {0};
    u8 d[32];
    if (!jb_get(env, fgp, &f) || f.n == 0) {
        buf_free(&f);
        fail(env, "159|202");
        return NULL;
    }
    int ok = sha(EVP_sha256(), f.p, f.n, d);
    buf_free(&f);
    if (!ok) {
        fail(env, "159");
        return NULL;
    }
    return jb_new(env, d, 32);
}

JNIEXPORT jstring JNICALL FN(aw)(JNIEnv *env, jclass cls) {
    EVP_PKEY *enc = rsa_generate(), *sig = rsa_generate();
    size_t cap = 12000;
    char *json = calloc(1, cap);
    jstring r = NULL;
    if (enc && sig && json) {
        strcpy(json, "{");
        if (key_json(enc, 0, "devicePublicEncryptionKey", json, cap)
            && key_json(enc, 1, "devicePrivateEncryptionKey", json, cap)
            && key_json(sig, 0, "devicePublicSigningKey", json, cap)
            && key_json(sig, 1, "devicePrivateSigningKey", json, cap)) {
            strcat(json, "}");
            r = (*env)->NewStringUTF(env, json);
        }
    }
    if (r == NULL) fail(env, "563");
    if (json) {
        OPENSSL_cleanse(json, cap);
        free(json);
    }
    EVP_PKEY_free(enc);
    EVP_PKEY_free(sig);
    return r;
}

/* ---------------------------------------------------------------- digests, random */

static jbyteArray digest(JNIEnv *env, jbyteArray in, const EVP_MD *md, const char *op) {
    Buf d = {0};
    u8 out[64];
    if (!jb_get(env, in, &d)) {
        fail2(env, op, 202);
        return NULL;
    }
    int ok = sha(md, d.p, d.n, out);
    buf_free(&d);
    if (!ok) {
        fail(env, op);
        return NULL;
    }
    return jb_new(env, out, (size_t) EVP_MD_size(md));
}

JNIEXPORT jbyteArray JNICALL FN(au)(JNIEnv *env, jclass cls, jbyteArray in) {
    return digest(env, in, EVP_sha1(), "1");
}

JNIEXPORT jbyteArray JNICALL FN(av)(JNIEnv *env, jclass cls, jbyteArray in) {
    return digest(env, in, EVP_sha256(), "2");
}

JNIEXPORT jbyteArray JNICALL FN(an)(JNIEnv *env, jclass cls) {
    u8 r[16];
    if (RAND_bytes(r, 16) != 1) {
        fail(env, "3");
        return NULL;
    }
    jbyteArray a = jb_new(env, r, 16);
    OPENSSL_cleanse(r, 16);
    return a;
}

JNIEXPORT jbyteArray JNICALL FN(be)(JNIEnv *env, jclass cls, jbyteArray a, jbyteArray b, jbyteArray c, jbyteArray d) {
    Buf p[4] = {{0}}, all = {0};
    u8 out[32];
    jb_get(env, a, &p[0]);
    jb_get(env, b, &p[1]);
    jb_get(env, c, &p[2]);
    jb_get(env, d, &p[3]);
    int ok = cat(&all, p, 4) && sha(EVP_sha256(), all.p, all.n, out);
    for (int i = 0; i < 4; i++) buf_free(&p[i]);
    buf_free(&all);
    if (!ok) {
        fail(env, "2");
        return NULL;
    }
    return jb_new(env, out, 32);
}

/* ---------------------------------------------------------------- registration */

JNIEXPORT jbyteArray JNICALL FN(ar)(JNIEnv *env, jclass cls, jbyteArray rgk, jbyteArray fingerprint) {
    Buf k = {0}, f = {0}, out = {0};
    jbyteArray r = NULL;
    if (!jb_get(env, rgk, &k) || !jb_get(env, fingerprint, &f)) {
        fail(env, "27|202");
    } else if (aes(k.n, 0) == NULL) {
        fail(env, "27|454");
    } else if (f.n != 32) {
        fail(env, "27|254");
    } else if (!oaep_encrypt(k.p, k.n, f.p, f.n, &out)) {
        fail(env, "27|213");
    } else {
        r = jb_new(env, out.p, out.n);
    }
    buf_free(&k);
    buf_free(&f);
    buf_free(&out);
    return r;
}

static jbyteArray unwrap(JNIEnv *env, jbyteArray kek, jbyteArray block, const char *op) {
    Buf k = {0}, b = {0}, out = {0};
    jbyteArray r = NULL;
    if (!jb_get(env, kek, &k) || !jb_get(env, block, &b)) {
        fail2(env, op, 202);
    } else if (aes(k.n, 2) == NULL) {
        fail2(env, op, 562);
    } else if (!kwp(k.p, k.n, 0, b.p, b.n, &out)) {
        fail2(env, op, 203);
    } else {
        r = jb_new(env, out.p, out.n);
    }
    buf_free(&k);
    buf_free(&b);
    buf_free(&out);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(v)(JNIEnv *env, jclass cls, jbyteArray rgk, jbyteArray wrapped) {
    return unwrap(env, rgk, wrapped, "287");
}

/* opens an ENV; with keep_counter the 3 counter bytes stay in front */
static jbyteArray open_env(JNIEnv *env, jbyteArray blob, jbyteArray encKey, jbyteArray macKey, jbyteArray session,
                           const char *fixed_session, int keep_counter, const char *op) {
    Buf b = {0}, e = {0}, m = {0}, s = {0}, plain = {0};
    jbyteArray r = NULL;
    int reason = 0;
    int got = jb_get(env, blob, &b) & jb_get(env, encKey, &e) & jb_get(env, macKey, &m);
    if (!got) {
        reason = 202;
    } else if (fixed_session == NULL) {
        if (!jb_get(env, session, &s) || s.n == 0) reason = 286;
    } else {
        size_t l = strlen(fixed_session);
        if (!buf_alloc(&s, l)) reason = 217;
        else memcpy(s.p, fixed_session, l);
    }
    if (reason == 0) reason = env_open(&e, &m, &s, &b, &plain);
    if (reason != 0) {
        fail2(env, op, reason);
    } else if (keep_counter) {
        Buf parts[2] = {{b.p, 3}, plain}, out = {0};
        if (cat(&out, parts, 2)) r = jb_new(env, out.p, out.n);
        else fail2(env, op, 217);
        buf_free(&out);
    } else {
        r = jb_new(env, plain.p, plain.n);
    }
    buf_free(&b);
    buf_free(&e);
    buf_free(&m);
    buf_free(&s);
    buf_free(&plain);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(bb)(JNIEnv *env, jclass cls, jbyteArray sessionCode, jbyteArray encKey, jbyteArray macKey) {
    return open_env(env, sessionCode, encKey, macKey, NULL, "", 1, "25");
}

/* ---------------------------------------------------------------- wallet service and CMS-D */

JNIEXPORT jbyteArray JNICALL FN(ao)(JNIEnv *env, jclass cls, jbyteArray plain, jbyteArray macKey, jbyteArray encKey,
                                    jbyteArray session, jint counter) {
    Buf p = {0}, m = {0}, e = {0}, s = {0}, out = {0};
    jbyteArray r = NULL;
    if (!jb_get(env, plain, &p) || !jb_get(env, macKey, &m) || !jb_get(env, encKey, &e)) {
        fail(env, "57|202");
    } else if (!jb_get(env, session, &s) || s.n == 0) {
        fail(env, "57|286");
    } else if (counter < 0 || counter > 0xFFFFFF) {
        fail(env, "57|211");
    } else if (aes(e.n, 0) == NULL || m.n == 0) {
        fail(env, "57|562");
    } else if (!env_seal(&e, &m, &s, counter, &p, &out)) {
        fail(env, "57|510");
    } else {
        r = jb_new(env, out.p, out.n);
    }
    buf_free(&p);
    buf_free(&m);
    buf_free(&e);
    buf_free(&s);
    buf_free(&out);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(ap)(JNIEnv *env, jclass cls, jbyteArray blob, jbyteArray macKey, jbyteArray encKey,
                                    jbyteArray session) {
    return open_env(env, blob, encKey, macKey, session, NULL, 0, "58");
}

JNIEXPORT jbyteArray JNICALL FN(ba)(JNIEnv *env, jclass cls, jbyteArray blob, jbyteArray encKey, jbyteArray macKey) {
    return open_env(env, blob, encKey, macKey, NULL, "", 0, "8");
}

JNIEXPORT jbyteArray JNICALL FN(aq)(JNIEnv *env, jclass cls, jbyteArray keysetId, jbyteArray encFgp, jbyteArray session) {
    Buf p[2] = {{0}}, s = {0}, all = {0};
    u8 out[32];
    jbyteArray r = NULL;
    if (!jb_get(env, keysetId, &p[0]) || !jb_get(env, encFgp, &p[1])) {
        fail(env, "9|202");
    } else if (!jb_get(env, session, &s) || s.n == 0) {
        fail(env, "9|286");
    } else if (!cat(&all, p, 2) || !hmac256(s.p, s.n, all.p, all.n, out)) {
        fail(env, "9|111");
    } else {
        r = jb_new(env, out, 32);
    }
    buf_free(&p[0]);
    buf_free(&p[1]);
    buf_free(&s);
    buf_free(&all);
    return r;
}

/* ---------------------------------------------------------------- card data */

JNIEXPORT jbyteArray JNICALL FN(t)(JNIEnv *env, jclass cls, jbyteArray block, jbyteArray dek) {
    return unwrap(env, dek, block, "28");
}

JNIEXPORT jbyteArray JNICALL FN(w)(JNIEnv *env, jclass cls, jbyteArray dek, jbyteArray block) {
    return unwrap(env, dek, block, "28");
}

JNIEXPORT jbyteArray JNICALL FN(bx)(JNIEnv *env, jclass cls, jstring hexText, jbyteArray key) {
    char *h = hexText ? js_dup(env, hexText) : NULL;
    jbyteArray r = NULL;
    size_t l = h ? strlen(h) : 0;
    if (h == NULL || l == 0 || l % 2 != 0) {
        fail(env, h == NULL ? "28|202" : "28|105");
        free(h);
        return NULL;
    }
    jbyteArray block = (*env)->NewByteArray(env, (jsize) (l / 2));
    u8 *tmp = malloc(l / 2);
    int ok = block != NULL && tmp != NULL;
    for (size_t i = 0; ok && i < l / 2; i++) {
        int hi = hexval(h[2 * i]), lo = hexval(h[2 * i + 1]);
        if (hi < 0 || lo < 0) ok = 0;
        else tmp[i] = (u8) (hi << 4 | lo);
    }
    if (ok) {
        (*env)->SetByteArrayRegion(env, block, 0, (jsize) (l / 2), (jbyte *) tmp);
        r = unwrap(env, key, block, "28");
    } else {
        fail(env, "28|105");
    }
    if (tmp) {
        OPENSSL_cleanse(tmp, l / 2);
        free(tmp);
    }
    OPENSSL_cleanse(h, l);
    free(h);
    return r;
}

/* the ICC key payload: 'I' 'K' N(2) KWP(lEnc, parts) */
static int icc_parse(const Buf *payload, Buf parts[5], size_t *modulus) {
    Buf plain = {0};
    if (payload->n < 4 + 16 || payload->p[0] != 'I' || payload->p[1] != 'K') return 0;
    *modulus = (size_t) payload->p[2] << 8 | payload->p[3];
    if (!kwp(g_lde_enc, 16, 0, payload->p + 4, payload->n - 4, &plain)) return 0;
    size_t off = 0;
    int ok = 1;
    for (int i = 0; i < 5 && ok; i++) {
        if (off + 2 > plain.n) { ok = 0; break; }
        size_t l = (size_t) plain.p[off] << 8 | plain.p[off + 1];
        off += 2;
        if (off + l > plain.n || !buf_alloc(&parts[i], l)) { ok = 0; break; }
        memcpy(parts[i].p, plain.p + off, l);
        off += l;
    }
    buf_free(&plain);
    return ok;
}

JNIEXPORT jbyteArray JNICALL FN(u)(JNIEnv *env, jclass cls, jbyteArray iccKekBlock, jbyteArray dek, jbyteArray p,
                                   jbyteArray q, jbyteArray dp, jbyteArray dq, jbyteArray qInv) {
    Buf blk = {0}, k = {0}, kek = {0}, in[5] = {{0}}, part[5] = {{0}}, ser = {0}, wrapped = {0}, out = {0};
    jbyteArray arr[5] = {p, q, dp, dq, qInv};
    jbyteArray r = NULL;
    BIGNUM *bp = NULL, *bq = NULL, *bn = NULL;
    BN_CTX *bc = NULL;
    const char *err = NULL;
    if (!need_context(env, "439")) return NULL;
    jb_get(env, iccKekBlock, &blk);
    jb_get(env, dek, &k);
    for (int i = 0; i < 5; i++) {
        if (!jb_get(env, arr[i], &in[i]) || in[i].n == 0) { err = "439|600"; goto done; }
    }
    if (blk.n > 0) {
        if (!kwp(k.p, k.n, 0, blk.p, blk.n, &kek)) { err = "432|203"; goto done; }
        for (int i = 0; i < 5; i++) {
            if (!kwp(kek.p, kek.n, 0, in[i].p, in[i].n, &part[i])) { err = "439|614"; goto done; }
        }
    } else {
        for (int i = 0; i < 5; i++) {
            part[i] = in[i];
            in[i].p = NULL;
            in[i].n = 0;
        }
    }
    bc = BN_CTX_new();
    bp = BN_bin2bn(part[0].p, (int) part[0].n, NULL);
    bq = BN_bin2bn(part[1].p, (int) part[1].n, NULL);
    bn = BN_new();
    if (!bc || !bp || !bq || !bn || !BN_mul(bn, bp, bq, bc)) { err = "439|217"; goto done; }
    size_t modulus = (size_t) BN_num_bytes(bn);
    size_t total = 0;
    for (int i = 0; i < 5; i++) {
        if (part[i].n > 0xFFFF) { err = "439|219"; goto done; }
        total += 2 + part[i].n;
    }
    if (modulus < 64 || modulus > 0xFFFF || !buf_alloc(&ser, total)) { err = "439|219"; goto done; }
    size_t off = 0;
    for (int i = 0; i < 5; i++) {
        ser.p[off++] = (u8) (part[i].n >> 8);
        ser.p[off++] = (u8) part[i].n;
        memcpy(ser.p + off, part[i].p, part[i].n);
        off += part[i].n;
    }
    if (!kwp(g_lde_enc, 16, 1, ser.p, ser.n, &wrapped) || !buf_alloc(&out, 4 + wrapped.n)) { err = "439|510"; goto done; }
    out.p[0] = 'I';
    out.p[1] = 'K';
    out.p[2] = (u8) (modulus >> 8);
    out.p[3] = (u8) modulus;
    memcpy(out.p + 4, wrapped.p, wrapped.n);
    r = jb_new(env, out.p, out.n);
done:
    if (err) fail(env, err);
    BN_clear_free(bp);
    BN_clear_free(bq);
    BN_free(bn);
    BN_CTX_free(bc);
    buf_free(&blk);
    buf_free(&k);
    buf_free(&kek);
    for (int i = 0; i < 5; i++) {
        buf_free(&in[i]);
        buf_free(&part[i]);
    }
    buf_free(&ser);
    buf_free(&wrapped);
    buf_free(&out);
    return r;
}

JNIEXPORT jint JNICALL FN(at)(JNIEnv *env, jclass cls, jbyteArray payload) {
    Buf b = {0};
    jint n = 0;
    if (!jb_get(env, payload, &b) || b.n < 4 || b.p[0] != 'I' || b.p[1] != 'K') {
        fail(env, b.p == NULL ? "109|202" : "109|597");
    } else {
        n = (jint) ((size_t) b.p[2] << 8 | b.p[3]);
    }
    buf_free(&b);
    return n;
}

JNIEXPORT jbyteArray JNICALL FN(as)(JNIEnv *env, jclass cls, jbyteArray k1, jbyteArray k2, jbyteArray k3,
                                    jbyteArray data, jbyteArray payload) {
    Buf d = {0}, pl = {0}, part[5] = {{0}}, block = {0};
    size_t modulus = 0;
    jbyteArray r = NULL;
    const char *err = NULL;
    BN_CTX *bc = NULL;
    BIGNUM *c = NULL, *p = NULL, *q = NULL, *dp = NULL, *dq = NULL, *qi = NULL, *m1 = NULL, *m2 = NULL, *h = NULL, *n = NULL;
    u8 *sig = NULL;
    if (!need_context(env, "435")) return NULL;
    if (!jb_get(env, data, &d) || !jb_get(env, payload, &pl)) { err = "435|202"; goto done; }
    if (!icc_parse(&pl, part, &modulus)) { err = "435|597"; goto done; }
    if (modulus < 64 || d.n < modulus - 22) { err = "435|218"; goto done; }
    if (!buf_alloc(&block, modulus)) { err = "435|217"; goto done; }
    size_t l = modulus - 22;
    block.p[0] = 0x6A;
    memcpy(block.p + 1, d.p, l);
    if (!sha(EVP_sha1(), d.p, d.n, block.p + 1 + l)) { err = "435|1"; goto done; }
    block.p[modulus - 1] = 0xBC;
    bc = BN_CTX_new();
    c = BN_bin2bn(block.p, (int) block.n, NULL);
    p = BN_bin2bn(part[0].p, (int) part[0].n, NULL);
    q = BN_bin2bn(part[1].p, (int) part[1].n, NULL);
    dp = BN_bin2bn(part[2].p, (int) part[2].n, NULL);
    dq = BN_bin2bn(part[3].p, (int) part[3].n, NULL);
    qi = BN_bin2bn(part[4].p, (int) part[4].n, NULL);
    m1 = BN_new();
    m2 = BN_new();
    h = BN_new();
    n = BN_new();
    sig = malloc(modulus);
    if (!bc || !c || !p || !q || !dp || !dq || !qi || !m1 || !m2 || !h || !n || !sig) { err = "435|217"; goto done; }
    if (!BN_mul(n, p, q, bc) || BN_cmp(c, n) >= 0) { err = "435|225"; goto done; }
    /* m1 = c^dp mod p, m2 = c^dq mod q, h = qInv (m1 - m2) mod p, s = m2 + h q */
    if (!BN_nnmod(m1, c, p, bc) || !BN_mod_exp(m1, m1, dp, p, bc)
        || !BN_nnmod(m2, c, q, bc) || !BN_mod_exp(m2, m2, dq, q, bc)
        || !BN_mod_sub(h, m1, m2, p, bc) || !BN_mod_mul(h, h, qi, p, bc)
        || !BN_mul(h, h, q, bc) || !BN_add(h, h, m2)
        || BN_bn2binpad(h, sig, (int) modulus) != (int) modulus) {
        err = "435|151";
        goto done;
    }
    r = jb_new(env, sig, modulus);
done:
    if (err) fail(env, err);
    if (sig) {
        OPENSSL_cleanse(sig, modulus);
        free(sig);
    }
    BN_free(c);
    BN_clear_free(p);
    BN_clear_free(q);
    BN_clear_free(dp);
    BN_clear_free(dq);
    BN_clear_free(qi);
    BN_clear_free(m1);
    BN_clear_free(m2);
    BN_clear_free(h);
    BN_free(n);
    BN_CTX_free(bc);
    buf_free(&d);
    buf_free(&pl);
    buf_free(&block);
    for (int i = 0; i < 5; i++) buf_free(&part[i]);
    (void) k1;
    (void) k2;
    (void) k3;
    return r;
}

static jbyteArray two_cryptograms(JNIEnv *env, jbyteArray data, jbyteArray umdKey, jbyteArray mdKey, int ac, const char *op) {
    Buf d = {0}, u = {0}, m = {0};
    u8 out[16];
    jbyteArray r = NULL;
    if (!jb_get(env, data, &d) || !jb_get(env, umdKey, &u) || !jb_get(env, mdKey, &m)) {
        fail2(env, op, 202);
    } else if (u.n != 16 || m.n != 16) {
        fail2(env, op, 562);
    } else if (ac ? !(mac_alg3(&u, &d, out) && mac_alg3(&m, &d, out + 8))
                  : !(cvc3_block(&u, &d, out) && cvc3_block(&m, &d, out + 8))) {
        fail2(env, op, 118);
    } else {
        r = jb_new(env, out, 16);
    }
    buf_free(&d);
    buf_free(&u);
    buf_free(&m);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(ak)(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray umdKey, jbyteArray mdKey) {
    return two_cryptograms(env, data, umdKey, mdKey, 1, "436");
}

JNIEXPORT jbyteArray JNICALL FN(aj)(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray umdKey, jbyteArray mdKey) {
    return two_cryptograms(env, data, umdKey, mdKey, 0, "437");
}

JNIEXPORT jbyteArray JNICALL FN(al)(JNIEnv *env, jclass cls, jbyteArray suk, jbyteArray pinKey) {
    Buf s = {0}, k = {0}, out = {0};
    u8 h[32];
    jbyteArray r = NULL;
    if (!jb_get(env, suk, &s) || !jb_get(env, pinKey, &k) || k.n == 0) {
        fail(env, "438|202");
    } else if (s.n == 0 || s.n % 16 != 0) {
        fail(env, "438|235");
    } else if (!sha(EVP_sha256(), k.p, k.n, h) || !run_cipher(EVP_aes_128_ecb(), h, NULL, 0, 0, s.p, s.n, &out)) {
        fail(env, "438|121");
    } else {
        r = jb_new(env, out.p, out.n);
    }
    OPENSSL_cleanse(h, sizeof h);
    buf_free(&s);
    buf_free(&k);
    buf_free(&out);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(bs)(JNIEnv *env, jclass cls, jbyteArray message, jbyteArray key) {
    Buf m = {0}, k = {0};
    u8 out[32];
    jbyteArray r = NULL;
    if (!jb_get(env, message, &m) || !jb_get(env, key, &k) || k.n == 0) fail(env, "441|202");
    else if (!hmac256(k.p, k.n, m.p, m.n, out)) fail(env, "441|111");
    else r = jb_new(env, out, 32);
    buf_free(&m);
    buf_free(&k);
    return r;
}

/* ---------------------------------------------------------------- local storage */

JNIEXPORT jbyteArray JNICALL FN(ax)(JNIEnv *env, jclass cls, jbyteArray plain) {
    Buf p = {0}, out = {0};
    Buf e = {g_lde_enc, 16}, m = {g_lde_mac, 32}, s = {(u8 *) "LDE", 3};
    jbyteArray r = NULL;
    if (!need_context(env, "10")) return NULL;
    if (!jb_get(env, plain, &p)) fail(env, "10|202");
    else if (!env_seal(&e, &m, &s, 0, &p, &out)) fail(env, "10|510");
    else r = jb_new(env, out.p, out.n);
    buf_free(&p);
    buf_free(&out);
    return r;
}

static jbyteArray lde_open(JNIEnv *env, jbyteArray blob, const char *op) {
    Buf b = {0}, plain = {0};
    Buf e = {g_lde_enc, 16}, m = {g_lde_mac, 32}, s = {(u8 *) "LDE", 3};
    jbyteArray r = NULL;
    int reason;
    if (!need_context(env, op)) return NULL;
    if (!jb_get(env, blob, &b)) fail2(env, op, 202);
    else if ((reason = env_open(&e, &m, &s, &b, &plain)) != 0) fail2(env, op, reason);
    else r = jb_new(env, plain.p, plain.n);
    buf_free(&b);
    buf_free(&plain);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(ay)(JNIEnv *env, jclass cls, jbyteArray blob) {
    return lde_open(env, blob, "11");
}

JNIEXPORT jbyteArray JNICALL FN(n)(JNIEnv *env, jclass cls, jbyteArray blob) {
    return lde_open(env, blob, "282");
}

JNIEXPORT jbyteArray JNICALL FN(q)(JNIEnv *env, jclass cls, jbyteArray data) {
    Buf d = {0};
    u8 out[32];
    jbyteArray r = NULL;
    if (!need_context(env, "127")) return NULL;
    if (!jb_get(env, data, &d)) fail(env, "127|202");
    else if (!hmac256(g_lde_mac, 32, d.p, d.n, out)) fail(env, "127|111");
    else r = jb_new(env, out, 32);
    buf_free(&d);
    return r;
}

JNIEXPORT jbyteArray JNICALL FN(x)(JNIEnv *env, jclass cls, jbyteArray data) {
    Buf d = {0};
    jbyteArray r = NULL;
    if (!jb_get(env, data, &d)) fail(env, "152|202");
    else r = jb_new(env, d.p, d.n);
    buf_free(&d);
    return r;
}

/* ---------------------------------------------------------------- others */

JNIEXPORT jbyteArray JNICALL FN(z)(JNIEnv *env, jclass cls, jbyteArray key, jbyteArray data, jbyteArray block) {
    Buf k = {0}, p[2] = {{0}}, all = {0};
    u8 out[32];
    jbyteArray r = NULL;
    if (!jb_get(env, key, &k) || k.n == 0 || !jb_get(env, data, &p[0]) || !jb_get(env, block, &p[1])) fail(env, "12|202");
    else if (!cat(&all, p, 2) || !hmac256(k.p, k.n, all.p, all.n, out)) fail(env, "12|111");
    else r = jb_new(env, out, 16);
    buf_free(&k);
    buf_free(&p[0]);
    buf_free(&p[1]);
    buf_free(&all);
    return r;
}

JNIEXPORT jboolean JNICALL FN(az)(JNIEnv *env, jclass cls, jbyteArray key, jint length) {
    Buf k = {0};
    int nonzero = 0;
    if (!jb_get(env, key, &k)) {
        fail(env, "465|202");
        return JNI_FALSE;
    }
    for (size_t i = 0; i < k.n; i++) nonzero |= k.p[i];
    int ok = k.n > 0 && nonzero && (length <= 0 || k.n == (size_t) length);
    buf_free(&k);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* the E2E payload: JWE(RSA-OAEP-256, A256GCM) of a JWS(RS256) of data */
JNIEXPORT jstring JNICALL FN(ca)(JNIEnv *env, jclass cls, jbyteArray data, jstring kid, jbyteArray signingKey) {
    Buf d = {0}, k = {0}, ek = {0};
    char *label = NULL, *h1 = NULL, *b1 = NULL, *p1 = NULL, *s1 = NULL, *jws = NULL, *h2 = NULL, *b2 = NULL;
    char *bek = NULL, *biv = NULL, *bct = NULL, *btag = NULL, *jwe = NULL;
    u8 *sig = NULL, *ct = NULL, cek[32], iv[12], tag[16];
    size_t sl = 0;
    EVP_PKEY *pk = NULL;
    EVP_MD_CTX *md = NULL;
    EVP_CIPHER_CTX *gcm = NULL;
    jstring r = NULL;
    const char *err = NULL;
    if (!jb_get(env, data, &d) || !jb_get(env, signingKey, &k) || k.n == 0 || kid == NULL) { err = "634|202"; goto done; }
    label = js_dup(env, kid);
    if (label == NULL) { err = "634|217"; goto done; }
    for (char *c = label; *c; c++) {
        if (*c < 0x20 || *c > 0x7E || *c == '"' || *c == '\\') { err = "634|539"; goto done; }
    }
    size_t ll = strlen(label);
    /* JWS */
    h1 = malloc(ll + 64);
    if (h1 == NULL) { err = "637|217"; goto done; }
    sprintf(h1, "{\"alg\":\"RS256\",\"kid\":\"%s\"}", label);
    b1 = b64url((u8 *) h1, strlen(h1));
    p1 = b64url(d.p, d.n);
    if (!b1 || !p1 || !(jws = malloc(strlen(b1) + strlen(p1) + 1024))) { err = "637|217"; goto done; }
    sprintf(jws, "%s.%s", b1, p1);
    const u8 *kp = k.p;
    pk = d2i_AutoPrivateKey(NULL, &kp, (long) k.n);
    md = EVP_MD_CTX_new();
    if (!pk || !md || EVP_DigestSignInit(md, NULL, EVP_sha256(), NULL, pk) != 1
        || EVP_DigestSign(md, NULL, &sl, (u8 *) jws, strlen(jws)) != 1
        || !(sig = malloc(sl)) || EVP_DigestSign(md, sig, &sl, (u8 *) jws, strlen(jws)) != 1
        || !(s1 = b64url(sig, sl)) || strlen(s1) > 1000) {
        err = "637|633";
        goto done;
    }
    strcat(jws, ".");
    strcat(jws, s1);
    /* JWE */
    h2 = malloc(ll + 96);
    if (h2 == NULL) { err = "635|217"; goto done; }
    sprintf(h2, "{\"alg\":\"RSA-OAEP-256\",\"enc\":\"A256GCM\",\"kid\":\"%s\",\"cty\":\"JWT\"}", label);
    b2 = b64url((u8 *) h2, strlen(h2));
    if (!b2 || RAND_bytes(cek, 32) != 1 || RAND_bytes(iv, 12) != 1 || !oaep_encrypt(cek, 32, NULL, 0, &ek)) {
        err = "635|636";
        goto done;
    }
    size_t jl = strlen(jws);
    int l1 = 0, l2 = 0;
    ct = malloc(jl + 16);
    gcm = EVP_CIPHER_CTX_new();
    if (!ct || !gcm || EVP_EncryptInit_ex(gcm, EVP_aes_256_gcm(), NULL, NULL, NULL) != 1
        || EVP_CIPHER_CTX_ctrl(gcm, EVP_CTRL_GCM_SET_IVLEN, 12, NULL) != 1
        || EVP_EncryptInit_ex(gcm, NULL, NULL, cek, iv) != 1
        || EVP_EncryptUpdate(gcm, NULL, &l1, (u8 *) b2, (int) strlen(b2)) != 1
        || EVP_EncryptUpdate(gcm, ct, &l1, (u8 *) jws, (int) jl) != 1
        || EVP_EncryptFinal_ex(gcm, ct + l1, &l2) != 1
        || EVP_CIPHER_CTX_ctrl(gcm, EVP_CTRL_GCM_GET_TAG, 16, tag) != 1) {
        err = "635|581";
        goto done;
    }
    bek = b64url(ek.p, ek.n);
    biv = b64url(iv, 12);
    bct = b64url(ct, (size_t) (l1 + l2));
    btag = b64url(tag, 16);
    if (!bek || !biv || !bct || !btag
        || !(jwe = malloc(strlen(b2) + strlen(bek) + strlen(biv) + strlen(bct) + strlen(btag) + 8))) {
        err = "635|217";
        goto done;
    }
    sprintf(jwe, "%s.%s.%s.%s.%s", b2, bek, biv, bct, btag);
    r = (*env)->NewStringUTF(env, jwe);
done:
    if (err) fail(env, err);
    OPENSSL_cleanse(cek, sizeof cek);
    EVP_PKEY_free(pk);
    EVP_MD_CTX_free(md);
    EVP_CIPHER_CTX_free(gcm);
    buf_free(&d);
    buf_free(&k);
    buf_free(&ek);
    if (jws) OPENSSL_cleanse(jws, strlen(jws));
    free(label); free(h1); free(b1); free(p1); free(s1); free(jws); free(h2); free(b2);
    free(bek); free(biv); free(bct); free(btag); free(jwe); free(sig); free(ct);
    return r;
}

/* ---------------------------------------------------------------- declared, never called */

JNIEXPORT jbyteArray JNICALL FN(a2)(JNIEnv *env, jclass cls, jbyteArray p0) {
    fail(env, "not supported");
    return NULL;
}

JNIEXPORT jbyteArray JNICALL FN(b)(JNIEnv *env, jclass cls, jbyteArray p0) {
    fail(env, "not supported");
    return NULL;
}

JNIEXPORT jbyteArray JNICALL FN(bc)(JNIEnv *env, jclass cls, jbyteArray p0, jbyteArray p1) {
    fail(env, "not supported");
    return NULL;
}

JNIEXPORT jbyteArray JNICALL FN(bu)(JNIEnv *env, jclass cls, jbyteArray p0, jbyteArray p1, jbyteArray p2, jbyteArray p3) {
    fail(env, "not supported");
    return NULL;
}

JNIEXPORT jbyteArray JNICALL FN(bv)(JNIEnv *env, jclass cls) {
    fail(env, "not supported");
    return NULL;
}
