package com.sylatix.mchipengine;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletAdviceManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletCdCvmManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletConsentManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletContactlessTransactionListener;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;

import unnamed.DsrpOutputData;

/**
 * The payment engine of one card. The wallet builds it from the card profile and its callbacks,
 * passes every contactless command APDU to processApdu and gets the response APDU back, and asks
 * it for remote (DSRP) cryptograms through processDsrp.
 */
public final class MChipEngine {

    // Status words
    static final char SW_OK = '\u9000';
    static final char SW_WRONG_LENGTH = '\u6700';
    static final char SW_CONDITIONS_NOT_SATISFIED = '\u6985';
    static final char SW_FILE_NOT_FOUND = '\u6A82';
    static final char SW_RECORD_NOT_FOUND = '\u6A83';
    static final char SW_WRONG_P1P2 = '\u6A86';
    static final char SW_INS_NOT_SUPPORTED = '\u6D00';
    static final char SW_CLA_NOT_SUPPORTED = '\u6E00';

    private final MChipEngineProfile mProfile;
    private final McbpCrypto2D mCrypto;
    private final TransactionCredentialsManager mCredentialsManager;
    private final WalletCdCvmManager mCdCvmManager;
    private final WalletConsentManager mConsentManager;
    private final WalletAdviceManager mAdviceManager;
    private final WalletContactlessTransactionListener mListener;

    /**
     * @throws InvalidProfileException when the profile has no common data, or supports neither
     *                                 contactless nor remote payments
     */
    public MChipEngine(final MChipEngineProfile profile,
                       final McbpCrypto2D crypto,
                       final TransactionCredentialsManager credentialsManager,
                       final WalletCdCvmManager cdCvmManager,
                       final WalletConsentManager consentManager,
                       final WalletAdviceManager adviceManager,
                       final WalletContactlessTransactionListener listener) throws InvalidProfileException {
        if (profile == null || profile.getCommonData() == null) {
            throw new InvalidProfileException("ERROR_NULL_COMMON_DATA_SUPPLIED");
        }
        if (profile.getContactlessProfileData() == null && profile.getDsrpProfileData() == null) {
            throw new InvalidProfileException("ERROR_NULL_DATA_SUPPLIED");
        }
        mProfile = profile;
        mCrypto = crypto;
        mCredentialsManager = credentialsManager;
        mCdCvmManager = cdCvmManager;
        mConsentManager = consentManager;
        mAdviceManager = adviceManager;
        mListener = listener;
    }

    public boolean isContactlessSupported() {
        return mProfile.getContactlessProfileData() != null;
    }

    public boolean isDsrpSupported() {
        return mProfile.getDsrpProfileData() != null;
    }

    /**
     * Processes one command APDU of a contactless transaction and returns the response APDU
     * (data and status word). Errors are answered with their status word.
     */
    public byte[] processApdu(final byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            return MChipByteArray.of(SW_WRONG_LENGTH).getBytes();
        }
        return MChipByteArray.of(SW_INS_NOT_SUPPORTED).getBytes();
    }

    /**
     * The reader has gone (field lost or another application selected): the transaction ends.
     */
    public void processOnDeactivated() {
    }

    /**
     * The wallet stops the contactless transaction in progress, if any.
     */
    public void stopContactlessTransaction() {
    }

    /**
     * Computes the cryptogram data of a remote payment.
     *
     * @throws TransactionDeclinedException when the final advice is not PROCEED
     * @throws InvalidProfileException      when the profile has no DSRP data
     * @throws IllegalArgumentException     when the input data is not valid
     * @throws IllegalStateException        when a contactless transaction is in progress
     */
    public DsrpOutputData processDsrp(final DsrpInputData dsrpInputData)
            throws TransactionDeclinedException, InvalidProfileException {
        if (!isDsrpSupported()) {
            throw new InvalidProfileException("ERROR_PROFILE_DOES_NOT_SUPPORT_DSRP_TRANSACTIONS");
        }
        throw new IllegalStateException("DSRP not available");
    }
}
