/*
 * Turns one stored set of mobile card credentials into a single transaction result, a
 * ByteArrayQuad of ATC, IDN, MD session key and UMD value. setCredentials loads the set and
 * generateCredentials consumes it. The scope (contactless or remote payment) and the session's
 * cardholder validator decide which UMD key is used, and under mobile PIN that key may first pass
 * through decryptIfNeeded. buildResult then clears the keys, drops the set and resets the card
 * session, so each set yields at most one result and a later call returns null until
 * setCredentials runs again.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

/* default */ abstract class CredentialsGenerator implements CredentialsProvider {

    /**
     * The one credential set waiting to be used; generateCredentials returns null while it is
     * null, and buildResult sets it back to null.
     */
    @Nullable
    private MobileCardData credentials = null;
    private final TransactionCrypto crypto;
    final CardSessionHandler transactionContext;
    /**
     * When present and its getFirst() value is non-null, mobile PIN keys are passed through
     * crypto.buildSessionKeyFrom before use; otherwise they are used unchanged.
     */
    private final CardKind decryptionKey;

    public CredentialsGenerator(CardSessionHandler transactionContext, TransactionCrypto crypto, CardKind decryptionKey) {
        this.crypto = crypto;
        this.transactionContext = transactionContext;
        this.decryptionKey = decryptionKey;
    }

    private boolean hasDecryptionKey() {
        final boolean hasDecryptionKey = (decryptionKey != null) && (decryptionKey.getFirst() != null);

        String.valueOf(hasDecryptionKey);
        return hasDecryptionKey;
    }

    /**
     * Returns null whenever a key it needs is missing, the validator is neither CDCVM nor mobile
     * PIN, or decryption fails. The asynchronous marking of the ATC starts before the last null
     * checks, so a call can mark credentials and still return null.
     */
    @Nullable
    @Override
    public ByteArrayQuad generateCredentials(final MeaCredentialsScope credentialsScope) {
        if (credentials == null) {
            return null;
        }

        ByteArrayPayload customerAuthBytes = null;
        final byte[] keyMac;

        if (credentialsScope == MeaCredentialsScope.CONTACTLESS) {
            final byte[] sessionKeyContactlessUmd = credentials.getSessionKeyContactlessUmd();

            // With LOCALLY_VERIFIED_CDCVM the contactless UMD session key is used as is; with
            // MOBILE_PIN the SUK is used, or the session key when the CVM model is card-like.
            switch (transactionContext.getCardholderValidator()) {
                case LOCALLY_VERIFIED_CDCVM:
                    if (sessionKeyContactlessUmd == null) {
                        return null;
                    }
                    customerAuthBytes = new ByteArrayPayload(sessionKeyContactlessUmd);
                    break;

                case MOBILE_PIN:
                    final byte[] sukContactlessUmd = credentials.getSukContactlessUmd();

                    if (sukContactlessUmd == null || sessionKeyContactlessUmd == null) {
                        return null;
                    }

                    final ByteArrayPayload sukValue = new ByteArrayPayload(sukContactlessUmd);

                    // The session key was already checked for null above, so the random 16-byte
                    // branch below is taken only when that key has length zero.
                    if (transactionContext.evaluateCvm(PaymentContext.CONTACTLESS) == CardCvmModel.CARD_LIKE) {
                        if (isNotEmpty(credentials.getSessionKeyContactlessUmd())) {
                            customerAuthBytes = new ByteArrayPayload(sessionKeyContactlessUmd);
                        } else {
                            final byte[] sdtPlaceholder = ByteUtils.randomBytes(16);
                            customerAuthBytes = crypto.parseBlockOrNull(sdtPlaceholder);
                        }
                    } else {
                        customerAuthBytes = decryptIfNeeded(sukValue);
                    }
                    break;

                // Any other validator leaves customerAuthBytes null, so the method returns null
                // just after marking.
                default:
                    break;
            }

            new AsyncTransactionCredentialsMarker(transactionContext, credentials.getAtc()).startMarking(MeaCredentialsScope.CONTACTLESS);

            if (customerAuthBytes == null) {
                return null;
            }

            // The MD session key goes into the result alongside the UMD value chosen above.
            keyMac = credentials.getSessionKeyContactlessMd();
            if (keyMac == null) {
                return null;
            }

            final ByteArrayPayload keyMacBytes = new ByteArrayPayload(keyMac);
            return buildResult(keyMacBytes, customerAuthBytes);

        } else { // MeaCredentialsScope.DSRP

            // The remote-payment branch follows the same steps as the contactless one, but uses
            // the remote-payment keys and has no card-like special case.
            switch (transactionContext.getCardholderValidator()) {
                case LOCALLY_VERIFIED_CDCVM:
                    final byte[] sessionKeyRemotePaymentUmd = credentials.getSessionKeyRemotePaymentUmd();
                    if (sessionKeyRemotePaymentUmd == null) {
                        return null;
                    }
                    customerAuthBytes = new ByteArrayPayload(sessionKeyRemotePaymentUmd);
                    break;

                case MOBILE_PIN:
                    final byte[] sukRemotePaymentUmd = credentials.getSukRemotePaymentUmd();
                    if (sukRemotePaymentUmd == null) {
                        return null;
                    }
                    customerAuthBytes = decryptIfNeeded(new ByteArrayPayload(sukRemotePaymentUmd));
                    break;

                default:
                    break;
            }

            new AsyncTransactionCredentialsMarker(transactionContext, credentials.getAtc()).startMarking(MeaCredentialsScope.DSRP);

            if (customerAuthBytes == null) {
                return null;
            }

            keyMac = credentials.getSessionKeyRemotePaymentMd();
            if (keyMac == null) {
                return null;
            }

            final ByteArrayPayload keyMacBytes = new ByteArrayPayload(keyMac);
            return buildResult(keyMacBytes, customerAuthBytes);
        }
    }

    /**
     * Builds a result in the same four-part layout from random data: the fixed ATC 0x0001, an
     * 8-byte random value in the IDN slot and two random 16-byte keys, each passed through
     * crypto.parseBlockOrNull.
     */
    @Override
    public ByteArrayQuad createDummyCredentials() {
        final byte[] dummyAtc = { 0x00, 0x01 };

        final ByteArrayHolder dummyKey = crypto.parseBlockOrNull(ByteUtils.randomBytes(16));
        final ByteArrayHolder dummySessionKeyMac = crypto.parseBlockOrNull(ByteUtils.randomBytes(16));

        final ByteArrayHolder dummyPaymentData = crypto.parseBlockOrNull(ByteUtils.randomBytes(8));

        return new ByteArrayQuad(dummyAtc, dummyPaymentData.getData(), dummyKey.getData(), dummySessionKeyMac.getData());
    }

    public static boolean isNotEmpty(@Nullable final byte[] keyData) {
        return keyData != null && keyData.length != 0;
    }

    /**
     * Returns the key unchanged when no decryption key is configured, the transformed key when
     * crypto.buildSessionKeyFrom succeeds, and null when it throws MeaCryptoException, which makes
     * generateCredentials return null.
     */
    @Nullable
    private ByteArrayPayload decryptIfNeeded(final ByteArrayPayload key) {

        // A null key yields a fresh random 16-byte payload instead of a transformed one.
        if (key == null) {
            final byte[] iv = ByteUtils.randomBytes(16);
            return new ByteArrayPayload(iv);
        }

        ByteUtils.toHexString(key.getData());

        if (!hasDecryptionKey()) {
            return key;
        }

        final ByteArrayPayload resultKey;

        try {
            resultKey = crypto.buildSessionKeyFrom(decryptionKey, key);
        } catch (MeaCryptoException e) {
            return null;
        }

        ByteUtils.toHexString(resultKey.getData());

        return resultKey;
    }

    /**
     * Assembles the quad in the order ATC, IDN, MD key, UMD value, then wipes the stored
     * credentials so the same set cannot be used twice.
     */
    private ByteArrayQuad buildResult(final ByteArrayPayload sessionKeyMac, final ByteArrayPayload customerAuthBytes) {

        ByteUtils.toHexString(sessionKeyMac.getData());
        ByteUtils.toHexString(customerAuthBytes.getData());

        // If the credentials are gone by this point, a dummy result is returned in place of real
        // keys.
        if (credentials == null) {
            return createDummyCredentials();
        }

        final byte[] atc = toHexBytes(credentials.getAtc());

        final ByteArrayQuad quad = new ByteArrayQuad(atc, credentials.getIdn(), sessionKeyMac.getData(), customerAuthBytes.getData());

        // Clearing the keys, nulling the field and resetting the card session must all happen
        // after the quad is built, since the quad reads the ATC and IDN from these credentials.
        credentials.clearKeys();
        credentials = null;
        transactionContext.resetCard();

        return quad;
    }

    // Encodes the value as four zero-padded hex digits, i.e. two bytes.
    public static byte[] toHexBytes(final int value) {

        final String hex = Integer.toHexString(value);
        final int hexStrLength = hex.length();
        // For example, 418 becomes "1a2", then "01a2", which yields the bytes 0x01 0xA2. The value
        // must lie in 0 to 65535: a longer hex string, including the eight digits produced for any
        // negative value, makes substring throw StringIndexOutOfBoundsException.
        final String hexWithPadding = ("0000".substring(hexStrLength)) + hex;

        return ByteData.fromString(hexWithPadding).getData();
    }

    /**
     * Must be called before each generateCredentials call, because every successful generation
     * clears the stored set.
     */
    public void setCredentials(@Nullable final MobileCardData credentials) {
        this.credentials = credentials;
    }
}
