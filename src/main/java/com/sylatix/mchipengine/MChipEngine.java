package com.sylatix.mchipengine;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.TransactionCredentialsManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletAdviceManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletCdCvmManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletConsentManager;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.WalletContactlessTransactionListener;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ConditionsOfUse;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TerminalTechnology;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionOutcome;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.TransactionRange;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DolEntry;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TerminalInformation;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TransactionInformation;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;
import com.sylatix.mchipengine.walletinterface.walletprofile.AlternateContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;
import com.sylatix.mchipengine.walletinterface.walletprofile.Record;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AdviceFlags;
import unnamed.AipException;
import unnamed.ByteUtils;
import unnamed.CardVerificationResults;
import unnamed.ChipSessionState;
import unnamed.ContextHolder3;
import unnamed.DsrpOutputData;
import unnamed.DsrpProfileData;
import unnamed.ErrorReason;
import unnamed.Logger3;
import unnamed.LogProvider;
import unnamed.MChipProfile;
import unnamed.MessageException;
import unnamed.NoOpBlobParser;
import unnamed.ParseException2;
import unnamed.ProfileException;
import unnamed.ProfileLookupException;
import unnamed.ProfileRecord;
import unnamed.RecordFileProfile;
import unnamed.Tlv;
import unnamed.TerminalInfo;
import unnamed.TransactionAbortException;
import unnamed.wl6;

/**
 * The payment engine of one card. The wallet builds it from the card profile and its callbacks,
 * passes every contactless command APDU to processApdu and gets the response APDU back, and asks
 * it for remote (DSRP) cryptograms through processDsrp.
 * <p>
 * A contactless transaction runs SELECT PPSE, SELECT AID, GET PROCESSING OPTIONS, READ RECORD
 * and ends with GENERATE AC (M/Chip) or COMPUTE CRYPTOGRAPHIC CHECKSUM (magstripe). The last
 * command runs the assessment, asks the wallet for the final decision, has the cryptogram computed
 * through the crypto callbacks and reports the transaction to the listener.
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

    // Instructions
    private static final byte INS_SELECT = (byte) 0xA4;
    private static final byte INS_GPO = (byte) 0xA8;
    private static final byte INS_READ_RECORD = (byte) 0xB2;
    private static final byte INS_GENERATE_AC = (byte) 0xAE;
    private static final byte INS_COMPUTE_CRYPTOGRAPHIC_CHECKSUM = (byte) 0x2A;

    // "2PAY.SYS.DDF01"
    private static final MChipByteArray PPSE_NAME = MChipByteArray.of("325041592E5359532E4444463031");

    // Tags
    private static final MChipByteArray TAG_AIP = MChipByteArray.of((byte) 0x82);
    private static final MChipByteArray TAG_AFL = MChipByteArray.of((byte) 0x94);
    private static final MChipByteArray TAG_CDOL1 = MChipByteArray.of((byte) 0x8C);
    private static final MChipByteArray TAG_UDOL = MChipByteArray.of("9F69");
    private static final MChipByteArray TAG_RESPONSE_TEMPLATE = MChipByteArray.of((byte) 0x77);
    private static final MChipByteArray TAG_COMMAND_TEMPLATE = MChipByteArray.of((byte) 0x83);
    private static final MChipByteArray TAG_AMOUNT = MChipByteArray.of("9F02");
    private static final MChipByteArray TAG_AMOUNT_OTHER = MChipByteArray.of("9F03");
    private static final MChipByteArray TAG_TERMINAL_COUNTRY = MChipByteArray.of("9F1A");
    private static final MChipByteArray TAG_TVR = MChipByteArray.of((byte) 0x95);
    private static final MChipByteArray TAG_CURRENCY = MChipByteArray.of("5F2A");
    private static final MChipByteArray TAG_DATE = MChipByteArray.of((byte) 0x9A);
    private static final MChipByteArray TAG_TYPE = MChipByteArray.of((byte) 0x9C);
    private static final MChipByteArray TAG_UN = MChipByteArray.of("9F37");
    private static final MChipByteArray TAG_UN_MAGSTRIPE = MChipByteArray.of("9F6A");
    private static final MChipByteArray TAG_CVM_RESULTS = MChipByteArray.of("9F34");
    private static final MChipByteArray TAG_TERMINAL_CAPABILITIES = MChipByteArray.of("9F33");
    private static final MChipByteArray TAG_MERCHANT_NAME_LOCATION = MChipByteArray.of("9F4E");
    private static final MChipByteArray TAG_MERCHANT_CATEGORY_CODE = MChipByteArray.of("9F15");
    private static final MChipByteArray TAG_CID = MChipByteArray.of("9F27");
    private static final MChipByteArray TAG_ATC = MChipByteArray.of("9F36");
    private static final MChipByteArray TAG_AC = MChipByteArray.of("9F26");
    private static final MChipByteArray TAG_IAD = MChipByteArray.of("9F10");
    private static final MChipByteArray TAG_POSCII = MChipByteArray.of("DF4B");
    private static final MChipByteArray TAG_CVC3_TRACK1 = MChipByteArray.of("9F60");
    private static final MChipByteArray TAG_CVC3_TRACK2 = MChipByteArray.of("9F61");
    private static final MChipByteArray TAG_PAN = MChipByteArray.of((byte) 0x5A);
    private static final MChipByteArray TAG_PSN = MChipByteArray.of("5F34");

    // The UDOL used when the records have none: the unpredictable number (numeric), 4 bytes
    private static final byte[] DEFAULT_UDOL = {(byte) 0x9F, 0x6A, 0x04};

    // Where the contactless transaction stands
    private enum State {
        IDLE,
        PPSE_SELECTED,
        APPLICATION_SELECTED,
        INITIATED
    }

    private final Logger3 mLogger = LogProvider.getLogger();

    private final MChipEngineProfile mProfile;
    private final McbpCrypto2D mCrypto;
    private final TransactionCredentialsManager mCredentialsManager;
    private final WalletCdCvmManager mCdCvmManager;
    private final WalletConsentManager mConsentManager;
    private final WalletAdviceManager mAdviceManager;
    private final WalletContactlessTransactionListener mListener;

    // Contactless profile: PPSE FCI (fileData), primary (readerState) and alternate (writerState)
    // AID profiles, records, and the issuer application data (cardNumber)
    private RecordFileProfile mContactlessProfile;
    private final LinkedHashMap<MChipProfile, MChipByteArray> mPaymentFci = new LinkedHashMap<>();
    private int mCdol1RelatedDataLength;
    private MChipByteArray mPinIvCvc3Track2;
    private boolean mMagstripeSupported;
    private boolean mMchipSupported;
    private boolean mTransitSupported;

    // Contactless transaction
    private State mState = State.IDLE;
    private MChipProfile mSelected;
    private ChipSessionState mSession;

    /**
     * consentManager may be null (consent is then taken as given), and adviceManager too (the
     * card's advice is then final).
     *
     * @throws InvalidProfileException when the profile has no common data, supports neither
     *                                 contactless nor remote payments, or its contactless data
     *                                 cannot be used
     */
    public MChipEngine(final MChipEngineProfile profile,
                       final McbpCrypto2D crypto,
                       final TransactionCredentialsManager credentialsManager,
                       final WalletCdCvmManager cdCvmManager,
                       final WalletConsentManager consentManager,
                       final WalletAdviceManager adviceManager,
                       final WalletContactlessTransactionListener listener) throws InvalidProfileException {
        if (profile == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_NULL_PROFILE_SUPPLIED);
        }
        if (profile.getCommonData() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_NULL_COMMON_DATA_SUPPLIED);
        }
        if (profile.getContactlessProfileData() == null && profile.getDsrpProfileData() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_NULL_DATA_SUPPLIED);
        }
        mProfile = profile;
        mCrypto = crypto;
        mCredentialsManager = credentialsManager;
        mCdCvmManager = cdCvmManager;
        mConsentManager = consentManager;
        mAdviceManager = adviceManager;
        mListener = listener;
        if (profile.getContactlessProfileData() != null) {
            try {
                buildContactlessProfile(profile.getContactlessProfileData());
            } catch (ProfileException e) {
                mLogger.e(e, "Contactless profile cannot be used");
                throw new InvalidProfileException(e.getMessage());
            }
        }
    }

    private void buildContactlessProfile(final ContactlessPaymentData data) throws InvalidProfileException, ProfileException {
        final RecordFileProfile contactless = new RecordFileProfile(mProfile.getCommonData());
        if (data.getPpseFci() == null || data.getPpseFci().length == 0) {
            throw new ProfileException(ErrorReason.ERROR_MISSING_PPSE_FCI);
        }
        contactless.fileData = MChipByteArray.of(data.getPpseFci());
        mMchipSupported = data.isPrimaryAidMchipDataValid();
        mMagstripeSupported = data.isMagstripeDataValid();
        mTransitSupported = data.isTransitSupported();
        if (mMchipSupported || mMagstripeSupported) {
            contactless.readerState = new MChipProfile(data.getPaymentFci(), data.getGpoResponse(), data.getCvrMaskAnd(),
                    data.getAid(), data.getDeclineConditions(), data.getDeclineConditionsOnPpms(), new ArrayList(), true);
            mPaymentFci.put(contactless.readerState, MChipByteArray.of(data.getPaymentFci()));
        }
        if (data.isAlternateAidMchipDataValid()) {
            final AlternateContactlessPaymentData alternate = data.getAlternateContactlessPaymentData();
            if (alternate == null) {
                throw new ProfileException(ErrorReason.ERROR_NULL_ALTERNATE_AID_SUPPLIED);
            }
            contactless.writerState = new MChipProfile(alternate.getPaymentFci(), alternate.getGpoResponse(),
                    alternate.getCvrMaskAnd(), alternate.getAid(), alternate.getDeclineConditions(),
                    alternate.getDeclineConditionsOnPpms(), new ArrayList(), false);
            mPaymentFci.put(contactless.writerState, MChipByteArray.of(alternate.getPaymentFci()));
            mMchipSupported = true;
        }
        if (mPaymentFci.isEmpty()) {
            throw new ProfileException(ErrorReason.ERROR_PROFILE_DOES_NOT_SUPPORT_CONTACTLESS_TRANSACTIONS);
        }

        contactless.records = new LinkedHashMap<>();
        if (data.getRecords() != null) {
            for (final Record record : data.getRecords()) {
                final int recordId = (record.getRecordNumber() << 8) + record.getSfi();
                try {
                    contactless.records.put(recordId, new ProfileRecord(recordId, record.getRecordValue()));
                } catch (ParseException2 | AipException | MessageException e) {
                    throw new ProfileException(ErrorReason.ERROR_MISSING_RECORD_DATA, e.getMessage());
                }
            }
        }
        contactless.recordCount = contactless.records.size();

        if (data.getIssuerApplicationData() == null) {
            throw new ProfileException(ErrorReason.ERROR_MISSING_ISSUER_APPLICATION_DATA);
        }
        contactless.cardNumber = MChipByteArray.of(data.getIssuerApplicationData());
        if (contactless.cardNumber.getLength() < 18) {
            throw new ProfileException(ErrorReason.ERROR_ISSUER_APPLICATION_DATA_TOO_SHORT);
        }
        if (data.getCdol1RelatedDataLength() == null || data.getCdol1RelatedDataLength().length == 0) {
            throw new ProfileException(ErrorReason.ERROR_MISSING_CDOL1_RELATED_LENGTH);
        }
        mCdol1RelatedDataLength = Integer.parseInt(MChipByteArray.of(data.getCdol1RelatedDataLength()).toHexString(), 16);
        if (mMagstripeSupported) {
            if (data.getPinIvCvc3Track2() == null) {
                throw new ProfileException(ErrorReason.ERROR_MISSING_PIN_IV_CVC3_TRACK2);
            }
            mPinIvCvc3Track2 = MChipByteArray.of(data.getPinIvCvc3Track2());
        }
        contactless.umdGeneration = data.getHostUmdConfig();
        contactless.cvmModel = data.getCdCvmModel();
        mContactlessProfile = contactless;
    }

    public boolean isContactlessSupported() {
        return mContactlessProfile != null;
    }

    public boolean isDsrpSupported() {
        return mProfile.getDsrpProfileData() != null;
    }

    /**
     * Processes one command APDU of a contactless transaction and returns the response APDU
     * (data and status word). A command the engine cannot process is answered with its status
     * word: 6E00 class, 6D00 instruction, 6A86 P1/P2, 6700 length, 6A82 unknown AID, 6A83 unknown
     * record, 6985 out of sequence or not possible.
     */
    public synchronized byte[] processApdu(final byte[] apdu) {
        try {
            if (!isContactlessSupported()) {
                throw new TransactionAbortException(ErrorReason.ERROR_PROFILE_DOES_NOT_SUPPORT_CONTACTLESS_TRANSACTIONS);
            }
            if (apdu == null || apdu.length < 4) {
                throw new TransactionAbortException(ErrorReason.WRONG_COMMAND_LENGTH);
            }
            final byte cla = apdu[0];
            final byte ins = apdu[1];
            final MChipByteArray data = commandData(apdu);
            switch (ins) {
                case INS_SELECT:
                    checkClass(cla, (byte) 0x00);
                    return select(apdu[2], apdu[3], data);
                case INS_GPO:
                    checkClass(cla, (byte) 0x80);
                    return getProcessingOptions(apdu[2], apdu[3], data);
                case INS_READ_RECORD:
                    checkClass(cla, (byte) 0x00);
                    return readRecord(apdu[2], apdu[3]);
                case INS_GENERATE_AC:
                    checkClass(cla, (byte) 0x80);
                    return generateAc(apdu[2], apdu[3], data);
                case INS_COMPUTE_CRYPTOGRAPHIC_CHECKSUM:
                    checkClass(cla, (byte) 0x80);
                    return computeCryptographicChecksum(apdu[2], apdu[3], data);
                default:
                    checkClass(cla, cla == (byte) 0x80 ? (byte) 0x80 : (byte) 0x00);
                    throw new TransactionAbortException(ErrorReason.INSTRUCTION_CODE_NOT_SUPPORTED);
            }
        } catch (TransactionAbortException e) {
            mLogger.w("Command %s not processed: %s", MChipByteArray.of(apdu).toHexString(), e.getMessage());
            return MChipByteArray.of(statusWord(e.profileError)).getBytes();
        } catch (RuntimeException e) {
            // Unexpected: the transaction cannot go on
            mLogger.e(e, "Unexpected error while processing %s", MChipByteArray.of(apdu).toHexString());
            final boolean inProgress = mState == State.APPLICATION_SELECTED || mState == State.INITIATED;
            reset();
            if (inProgress) {
                mListener.onContactlessTransactionIncident(e);
            }
            return MChipByteArray.of(SW_CONDITIONS_NOT_SATISFIED).getBytes();
        }
    }

    /**
     * The reader has gone (field lost or another application selected). A transaction that was
     * started (application selected) and not finished is reported as aborted by the terminal.
     */
    public synchronized void processOnDeactivated() {
        final boolean inProgress = mState == State.APPLICATION_SELECTED || mState == State.INITIATED;
        reset();
        if (inProgress) {
            mListener.onContactlessTransactionAbort(AbortReason.TERMINAL_ERROR,
                    new TransactionAbortException(AbortReason.TERMINAL_ERROR, "Terminal left before the end of the transaction"));
        }
    }

    /**
     * The wallet stops the contactless transaction in progress, if any. The next command starts
     * from SELECT again.
     */
    public synchronized void stopContactlessTransaction() {
        final boolean inProgress = mState == State.APPLICATION_SELECTED || mState == State.INITIATED;
        reset();
        if (inProgress) {
            final TransactionAbortException abort = new TransactionAbortException(ErrorReason.TRANSACTION_STOPPED_BY_WALLET);
            mListener.onContactlessTransactionAbort(abort.getAbortReason(), abort);
        }
    }

    private void reset() {
        mState = State.IDLE;
        mSelected = null;
        mSession = null;
    }

    private static void checkClass(final byte cla, final byte expected) throws TransactionAbortException {
        if (cla != expected) {
            throw new TransactionAbortException(ErrorReason.CLASS_NOT_SUPPORTED);
        }
    }

    /**
     * The command data (Lc bytes after the header), or empty for a command without data. The Le
     * byte may follow the data.
     */
    private static MChipByteArray commandData(final byte[] apdu) throws TransactionAbortException {
        if (apdu.length <= 5) {
            return MChipByteArray.get(0);
        }
        final int lc = apdu[4] & 0xFF;
        if (lc == 0 || apdu.length != 5 + lc && apdu.length != 6 + lc) {
            throw new TransactionAbortException(ErrorReason.INVALID_LC_BYTE);
        }
        final byte[] data = new byte[lc];
        System.arraycopy(apdu, 5, data, 0, lc);
        return MChipByteArray.of(data);
    }

    private static char statusWord(final ErrorReason reason) {
        if (reason == null) {
            return SW_CONDITIONS_NOT_SATISFIED;
        }
        switch (reason) {
            case CLASS_NOT_SUPPORTED:
                return SW_CLA_NOT_SUPPORTED;
            case INSTRUCTION_CODE_NOT_SUPPORTED:
                return SW_INS_NOT_SUPPORTED;
            case WRONG_P1P2_PARAMETERS:
                return SW_WRONG_P1P2;
            case WRONG_COMMAND_LENGTH:
            case INVALID_LC_BYTE:
            case INVALID_LE_BYTE:
            case ERROR_INVALID_APDU_CASE:
            case INVALID_APDU_CASE:
            case ERROR_MISSING_CDOL1_DATA:
            case ERROR_MISSING_UDOL_DATA:
                return SW_WRONG_LENGTH;
            case FILE_NOT_FOUND:
                return SW_FILE_NOT_FOUND;
            case RECORD_NOT_FOUND:
            case INVALID_RECORD_NO:
                return SW_RECORD_NOT_FOUND;
            default:
                return SW_CONDITIONS_NOT_SATISFIED;
        }
    }

    private static byte[] response(final MChipByteArray data) {
        return MChipByteArray.of(data).appendChar(SW_OK).getBytes();
    }

    // SELECT: the PPSE, or an AID of the profile. Only "first or only occurrence" is supported.
    private byte[] select(final byte p1, final byte p2, final MChipByteArray name) throws TransactionAbortException {
        if (p1 != 0x04 || p2 != 0x00) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (name.isEmpty()) {
            throw new TransactionAbortException(ErrorReason.WRONG_COMMAND_LENGTH);
        }
        // A new selection ends whatever came before it
        final boolean inProgress = mState == State.APPLICATION_SELECTED || mState == State.INITIATED;
        reset();
        if (inProgress) {
            mListener.onContactlessTransactionAbort(AbortReason.TERMINAL_ERROR,
                    new TransactionAbortException(ErrorReason.COMMAND_INCOMPATIBLE));
        }
        if (name.isEqual(PPSE_NAME)) {
            mState = State.PPSE_SELECTED;
            return response(mContactlessProfile.fileData);
        }
        for (final MChipProfile aidProfile : mPaymentFci.keySet()) {
            if (aidProfile.aid.isEqual(name)) {
                mSelected = aidProfile;
                mSession = newSession();
                mState = State.APPLICATION_SELECTED;
                return response(mPaymentFci.get(aidProfile));
            }
        }
        throw new TransactionAbortException(ErrorReason.FILE_NOT_FOUND);
    }

    private ChipSessionState newSession() {
        final ChipSessionState session = new ChipSessionState();
        session.logger = mLogger;
        session.tlvByTag = new LinkedHashMap<>();
        session.terminalState = new ContextHolder3();
        return session;
    }

    // GET PROCESSING OPTIONS: the PDOL data in template 83; answers the AIP and the AFL
    private byte[] getProcessingOptions(final byte p1, final byte p2, final MChipByteArray data)
            throws TransactionAbortException {
        if (p1 != 0x00 || p2 != 0x00) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (mState != State.APPLICATION_SELECTED) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        final NoOpBlobParser command = new NoOpBlobParser(data.getBytes());
        command.parse();
        final Tlv template = command.tlvs.get(TAG_COMMAND_TEMPLATE);
        if (template == null || command.tlvs.size() != 1) {
            throw new TransactionAbortException(ErrorReason.WRONG_COMMAND_LENGTH);
        }
        storeDolData(mSelected.profile.c, template.value);
        try {
            mSession.putTlv(new Tlv(TAG_AIP, mSelected.plainRecords.aip));
            mSession.putTlv(new Tlv(TAG_AFL, mSelected.plainRecords.afl));
        } catch (ParseException2 | AipException | MessageException e) {
            mLogger.e(e, "Cannot parse TLV Object while building GPO Response");
            throw new TransactionAbortException(ErrorReason.ERROR_PROFILE_HAS_INVALID_GPO_DATA);
        }
        mState = State.INITIATED;
        return response(mSelected.plainRecords.response);
    }

    /**
     * Splits the data the terminal sent for a data object list and keeps each value by tag. The
     * data must be exactly as long as the list asks.
     */
    private void storeDolData(final List<DolEntry> dol, final MChipByteArray data) throws TransactionAbortException {
        int length = 0;
        for (final DolEntry entry : dol) {
            length += entry.getLength() & 0xFF;
        }
        if (length != data.getLength()) {
            throw new TransactionAbortException(ErrorReason.WRONG_COMMAND_LENGTH);
        }
        int offset = 0;
        for (final DolEntry entry : dol) {
            final byte[] value = new byte[entry.getLength() & 0xFF];
            System.arraycopy(data.getBytes(), offset, value, 0, value.length);
            offset += value.length;
            mSession.terminalState.values.put(MChipByteArray.of(entry.getTag()), MChipByteArray.of(value));
        }
    }

    // READ RECORD: P1 the record number, P2 the SFI (bits 8-4) with 100 in bits 3-1
    private byte[] readRecord(final byte p1, final byte p2) throws TransactionAbortException {
        if ((p2 & 0x07) != 0x04 || (p2 & 0xF8) == 0) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (p1 == 0) {
            throw new TransactionAbortException(ErrorReason.INVALID_RECORD_NO);
        }
        if (mState != State.INITIATED) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        try {
            return response(mContactlessProfile.findRecord(p1, (byte) ((p2 & 0xFF) >> 3)).value);
        } catch (ProfileLookupException e) {
            throw new TransactionAbortException(ErrorReason.RECORD_NOT_FOUND);
        }
    }

    // The data object list of the given tag in the records, or null
    private byte[] findDol(final MChipByteArray tag) {
        for (final ProfileRecord record : mContactlessProfile.records.values()) {
            final Tlv tlv = record.entries.get(tag);
            if (tlv != null) {
                return tlv.value.getBytes();
            }
        }
        return null;
    }

    // The terminal's value of a data element, or zeros of the given length when it did not send it
    private MChipByteArray terminalValue(final MChipByteArray tag, final int length) {
        final MChipByteArray value = mSession.terminalState.values.get(tag);
        return value != null ? value : MChipByteArray.get(length);
    }

    // GENERATE AC: P1 bits 8-7 the cryptogram asked for (00 AAC, 40 TC, 80 ARQC), bit 5 CDA
    private byte[] generateAc(final byte p1, final byte p2, final MChipByteArray data) throws TransactionAbortException {
        if (p2 != 0x00 || (p1 & 0xC0) == 0xC0) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (mState != State.INITIATED || !mMchipSupported) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        if (data.getLength() != mCdol1RelatedDataLength) {
            throw new TransactionAbortException(ErrorReason.ERROR_MISSING_CDOL1_DATA);
        }
        final byte[] cdol1 = findDol(TAG_CDOL1);
        if (cdol1 != null) {
            try {
                storeDolData(wl6.parseDol(cdol1), data);
            } catch (ParseException2 e) {
                throw new TransactionAbortException(ErrorReason.ERROR_MISSING_CDOL1_DATA, e.getMessage());
            }
        }
        final boolean terminalDeclines = (p1 & 0xC0) == 0x00;
        final TransactionInformation transactionInformation = transactionInformation(resolveTransactionRange());
        final TerminalInformation terminalInformation = new TerminalInformation(TerminalTechnology.CONTACTLESS_EMV,
                bytesOf(mSession.terminalState.values.get(TAG_MERCHANT_NAME_LOCATION)));

        mSession.initCardVerificationResults(mContactlessProfile.cardNumber);
        mSession.initCardIdentifier();
        final ConditionsOfUse conditionsOfUse = conditionsOfUse(terminalValue(TAG_TERMINAL_COUNTRY, 2));
        mSession.cardVerificationResults.setDomestic(conditionsOfUse != ConditionsOfUse.INTERNATIONAL);

        final Advice finalAdvice;
        final MchipAdviceAndReasons adviceAndReasons;
        final boolean cdCvmPerformed;
        if (terminalDeclines) {
            // The terminal asks for an AAC: nothing to assess
            adviceAndReasons = new MchipAdviceAndReasons(Advice.DECLINE, new ArrayList<Reason>());
            finalAdvice = Advice.DECLINE;
            cdCvmPerformed = false;
        } else {
            final ArrayList<Reason> reasons = assess(transactionInformation.getTransactionRange(), CredentialsScope.CONTACTLESS,
                    mContactlessProfile.cvmModel);
            if (isTransit() && !mTransitSupported) {
                reasons.add(Reason.UNSUPPORTED_TRANSIT);
            }
            if (matchesDeclineConditions((MChipByteArray) mSession.cardVerificationResults.value, mSelected.cvrMask,
                    mSelected.dfName)) {
                reasons.add(Reason.TRANSACTION_CONDITIONS_NOT_ALLOWED);
            }
            adviceAndReasons = new MchipAdviceAndReasons(contactlessAdvice(reasons), reasons);
            mLogger.d("Assessment result: %s", adviceAndReasons);
            finalAdvice = finalAssessment(adviceAndReasons, transactionInformation, terminalInformation);
            mLogger.d("Wallet final decision: %s", finalAdvice);
            cdCvmPerformed = isCdCvmPerformed();
        }
        mSession.applyAdvice(cdCvmPerformed ? AdviceFlags.ENCIPHERED_PIN_VERIFIED : 0, finalAdvice, adviceAndReasons);
        final MChipByteArray poscii = (MChipByteArray) mSession.posciiData.value;

        final boolean proceed = finalAdvice == Advice.PROCEED;
        final CardVerificationResults cvr = mSession.cardVerificationResults;
        cvr.applyOutcome(!proceed ? CardVerificationResults.OUTCOME_DECLINE
                : cdCvmPerformed ? CardVerificationResults.OUTCOME_ONLINE_AFTER_CDCVM : CardVerificationResults.OUTCOME_ONLINE);
        cvr.setPosciiData(poscii);
        if (proceed) {
            mSession.cardIdentifier.logOnlineDecision();
        }

        // A declined transaction gets an AAC computed with the default credentials, so no real
        // credential is used up
        final CryptoContext cryptoContext = mCrypto.setContext(proceed ? KeysContext.VALID_CONTEXT : KeysContext.INVALID_CONTEXT,
                CredentialsScope.CONTACTLESS);
        final MChipByteArray atc = MChipByteArray.of(cryptoContext.getAtc());
        final MChipByteArray cryptogramData = MChipByteArray.of(terminalValue(TAG_AMOUNT, 6))
                .appendBytes(terminalValue(TAG_AMOUNT_OTHER, 6))
                .appendBytes(terminalValue(TAG_TERMINAL_COUNTRY, 2))
                .appendBytes(terminalValue(TAG_TVR, 5))
                .appendBytes(terminalValue(TAG_CURRENCY, 2))
                .appendBytes(terminalValue(TAG_DATE, 3))
                .appendBytes(terminalValue(TAG_TYPE, 1))
                .appendBytes(terminalValue(TAG_UN, 4))
                .appendBytes(mSelected.plainRecords.aip)
                .appendBytes(atc)
                .appendBytes((MChipByteArray) cvr.value);
        final KeyType keyType = proceed ? selectKeyType(mContactlessProfile.umdGeneration, cdCvmPerformed,
                transactionInformation.getTransactionRange(), CredentialsScope.CONTACTLESS) : KeyType.MD;
        final byte[] mdCryptogram = mCrypto.computeApplicationCryptogram(cryptogramData.getBytes(), KeyType.MD);
        final byte[] cryptogram = mCrypto.computeApplicationCryptogram(cryptogramData.getBytes(), keyType);
        if (mdCryptogram == null || cryptogram == null) {
            reset();
            final TransactionAbortException abort = new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR,
                    "Error during Cryptogram computation");
            mListener.onContactlessTransactionAbort(AbortReason.CARD_ERROR, abort);
            throw abort;
        }
        final MChipByteArray iad = issuerApplicationData(mContactlessProfile.cardNumber, (MChipByteArray) cvr.value,
                MChipByteArray.of(mdCryptogram));

        final MChipByteArray responseData;
        try {
            responseData = new Tlv(TAG_RESPONSE_TEMPLATE, new Tlv[]{
                    mSession.cardIdentifier.buildResponse(),
                    new Tlv(TAG_ATC, atc),
                    new Tlv(TAG_AC, MChipByteArray.of(cryptogram)),
                    new Tlv(TAG_IAD, iad),
                    new Tlv(TAG_POSCII, poscii)}).encode();
        } catch (ParseException2 | AipException | MessageException e) {
            throw new TransactionAbortException(ErrorReason.MISSING_TRANSACTION_OUTPUT_DATA, e.getMessage());
        }

        final TransactionOutcome outcome;
        if (terminalDeclines) {
            outcome = TransactionOutcome.DECLINE_BY_TERMINAL;
        } else if (proceed) {
            outcome = TransactionOutcome.AUTHORIZE_ONLINE;
        } else if (finalAdvice == Advice.TRY_AGAIN) {
            outcome = TransactionOutcome.WALLET_ACTION_REQUIRED;
        } else {
            outcome = TransactionOutcome.DECLINE_BY_CARD;
        }
        final byte[] transactionId = proceed ? transactionId(mContactlessProfile.pan, atc, MChipByteArray.of(cryptogram))
                : new byte[0];
        reset();
        mListener.onContactlessTransactionCompleted(new ContactlessLog(transactionId, transactionInformation,
                terminalInformation, outcome));
        return response(responseData);
    }

    // COMPUTE CRYPTOGRAPHIC CHECKSUM (magstripe): the UDOL data; answers the CVC3 for track 2
    // (9F61) and track 1 (9F60) and the ATC
    private byte[] computeCryptographicChecksum(final byte p1, final byte p2, final MChipByteArray data)
            throws TransactionAbortException {
        if (p1 != (byte) 0x8E || p2 != (byte) 0x80) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (mState != State.INITIATED || !mMagstripeSupported) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        final byte[] udol = findDol(TAG_UDOL);
        try {
            storeDolData(wl6.parseDol(udol != null ? udol : DEFAULT_UDOL), data);
        } catch (ParseException2 e) {
            throw new TransactionAbortException(ErrorReason.ERROR_MISSING_UDOL_DATA, e.getMessage());
        }
        final TransactionInformation transactionInformation = transactionInformation(resolveTransactionRange());
        final TerminalInformation terminalInformation = new TerminalInformation(TerminalTechnology.CONTACTLESS_MAGSTRIPE,
                bytesOf(mSession.terminalState.values.get(TAG_MERCHANT_NAME_LOCATION)));

        final ArrayList<Reason> reasons = assess(transactionInformation.getTransactionRange(), CredentialsScope.CONTACTLESS,
                mContactlessProfile.cvmModel);
        if (isTransit() && !mTransitSupported) {
            reasons.add(Reason.UNSUPPORTED_TRANSIT);
        }
        final MchipAdviceAndReasons adviceAndReasons = new MchipAdviceAndReasons(contactlessAdvice(reasons), reasons);
        final Advice finalAdvice = finalAssessment(adviceAndReasons, transactionInformation, terminalInformation);
        final boolean cdCvmPerformed = isCdCvmPerformed();
        mSession.applyAdvice(cdCvmPerformed ? AdviceFlags.ENCIPHERED_PIN_VERIFIED : 0, finalAdvice, adviceAndReasons);
        final MChipByteArray poscii = (MChipByteArray) mSession.posciiData.value;
        final boolean proceed = finalAdvice == Advice.PROCEED;

        final CryptoContext cryptoContext = mCrypto.setContext(proceed ? KeysContext.VALID_CONTEXT : KeysContext.INVALID_CONTEXT,
                CredentialsScope.CONTACTLESS);
        final MChipByteArray atc = MChipByteArray.of(cryptoContext.getAtc());
        final MChipByteArray un = terminalValue(TAG_UN_MAGSTRIPE, 4);
        final KeyType keyType = proceed ? selectKeyType(mContactlessProfile.umdGeneration, cdCvmPerformed,
                transactionInformation.getTransactionRange(), CredentialsScope.CONTACTLESS) : KeyType.MD;
        // The CVC3 values are the last 4 bytes of the checksum over IVCVC3, UN and ATC: track 1
        // first, then track 2
        final byte[] checksum = mCrypto.computeCvc3(MChipByteArray.of(mPinIvCvc3Track2).appendBytes(un).appendBytes(atc).getBytes(),
                keyType);
        if (checksum == null || checksum.length < 4) {
            reset();
            final TransactionAbortException abort = new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR,
                    "Error during CVC3 computation");
            mListener.onContactlessTransactionAbort(AbortReason.CARD_ERROR, abort);
            throw abort;
        }
        final int end = checksum.length;
        final MChipByteArray responseData;
        try {
            responseData = new Tlv(TAG_RESPONSE_TEMPLATE, new Tlv[]{
                    new Tlv(TAG_CVC3_TRACK2, MChipByteArray.of(new byte[]{checksum[end - 2], checksum[end - 1]})),
                    new Tlv(TAG_CVC3_TRACK1, MChipByteArray.of(new byte[]{checksum[end - 4], checksum[end - 3]})),
                    new Tlv(TAG_ATC, atc),
                    new Tlv(TAG_POSCII, poscii)}).encode();
        } catch (ParseException2 | AipException | MessageException e) {
            throw new TransactionAbortException(ErrorReason.MISSING_TRANSACTION_OUTPUT_DATA, e.getMessage());
        }
        final TransactionOutcome outcome = proceed ? TransactionOutcome.AUTHORIZE_ONLINE
                : finalAdvice == Advice.TRY_AGAIN ? TransactionOutcome.WALLET_ACTION_REQUIRED : TransactionOutcome.DECLINE_BY_CARD;
        final byte[] transactionId = proceed ? transactionId(mContactlessProfile.pan, atc, MChipByteArray.of(checksum))
                : new byte[0];
        reset();
        mListener.onContactlessTransactionCompleted(new ContactlessLog(transactionId, transactionInformation,
                terminalInformation, outcome));
        return response(responseData);
    }

    private TransactionInformation transactionInformation(final TransactionRange range) {
        final MChipByteArray type = mSession.terminalState.values.get(TAG_TYPE);
        final MChipByteArray un = mSession.terminalState.values.get(TAG_UN) != null
                ? mSession.terminalState.values.get(TAG_UN) : mSession.terminalState.values.get(TAG_UN_MAGSTRIPE);
        return new TransactionInformation(range, bytesOf(mSession.terminalState.values.get(TAG_AMOUNT)),
                bytesOf(mSession.terminalState.values.get(TAG_CURRENCY)),
                type == null || type.isEmpty() ? 0 : type.getByte(0), bytesOf(un));
    }

    private static byte[] bytesOf(final MChipByteArray value) {
        return value == null ? null : value.getBytes();
    }

    /**
     * LOW_VALUE when the terminal did no CVM (CVM results 1F or 3F with result 00 or 02) and
     * either declares no CVM capability besides "no CVM required" (terminal capabilities byte 2
     * = 08) or does not give its capabilities; HIGH_VALUE otherwise.
     */
    private TransactionRange resolveTransactionRange() {
        final MChipByteArray cvmResults = mSession.terminalState.values.get(TAG_CVM_RESULTS);
        if (cvmResults == null || cvmResults.getLength() < 3) {
            return TransactionRange.UNKNOWN;
        }
        if ((cvmResults.getByte(0) & 0x3F) == 0x1F || (cvmResults.getByte(0) & 0x3F) == 0x3F) {
            if (cvmResults.getByte(2) == 0x02 || cvmResults.getByte(2) == 0x00) {
                final MChipByteArray capabilities = mSession.terminalState.values.get(TAG_TERMINAL_CAPABILITIES);
                if (capabilities == null || capabilities.getLength() < 2
                        || capabilities.isEqual(MChipByteArray.get(capabilities.getLength()))
                        || capabilities.getByte(1) == 0x08) {
                    return TransactionRange.LOW_VALUE;
                }
            }
        }
        return TransactionRange.HIGH_VALUE;
    }

    // INTERNATIONAL when the terminal (or request) country differs from the card's country
    private ConditionsOfUse conditionsOfUse(final MChipByteArray countryCode) {
        final byte[] cardCountry = mProfile.getCommonData().getCardCountryCode();
        if (countryCode == null || countryCode.isEqual(MChipByteArray.get(countryCode.getLength())) || cardCountry == null) {
            return ConditionsOfUse.NOT_APPLICABLE;
        }
        return countryCode.isEqual(MChipByteArray.of(cardCountry)) ? ConditionsOfUse.DOMESTIC : ConditionsOfUse.INTERNATIONAL;
    }

    /**
     * The reasons not to proceed: no consent, no credentials, or a consumer device CVM that the
     * CVM model asks for (always for CDCVM_ALWAYS, above the low value range for FLEXIBLE_CDCVM,
     * never for CARD_LIKE, and only where the wallet says the UMD credentials need it) and that
     * has not been performed.
     */
    private ArrayList<Reason> assess(final TransactionRange range, final CredentialsScope scope, final CvmModel cvmModel) {
        final ArrayList<Reason> reasons = new ArrayList<>();
        if (mConsentManager != null && !mConsentManager.isConsentGiven()) {
            reasons.add(Reason.MISSING_CONSENT);
        }
        if (!mCredentialsManager.hasValidCredentialsFor(scope)) {
            reasons.add(Reason.CREDENTIALS_NOT_AVAILABLE);
        }
        final boolean cdCvmRequired = cvmModel == CvmModel.CDCVM_ALWAYS
                || cvmModel == CvmModel.FLEXIBLE_CDCVM && range != TransactionRange.LOW_VALUE;
        if (cdCvmRequired && mCredentialsManager.areUmdCredentialsSubjectToCvmFor(range, scope) && !isCdCvmPerformed()) {
            reasons.add(mCdCvmManager.isCdCvmEnabled() && !mCdCvmManager.isCdCvmBlocked()
                    ? Reason.MISSING_CDCVM : Reason.CREDENTIALS_NOT_ACCESSIBLE_WITHOUT_CDCVM);
        }
        return reasons;
    }

    /**
     * The wallet's final decision; without an advice manager the card's advice stands.
     */
    private Advice finalAssessment(final MchipAdviceAndReasons adviceAndReasons,
                                   final TransactionInformation transactionInformation,
                                   final TerminalInformation terminalInformation) {
        if (mAdviceManager == null) {
            return adviceAndReasons.getAdvice();
        }
        return mAdviceManager.getFinalAssessment(adviceAndReasons, transactionInformation, terminalInformation);
    }

    // A transit merchant: category 4111 (commuter transport), 4112 (passenger railways) or 4131 (bus lines)
    private boolean isTransit() {
        final MChipByteArray mcc = mSession.terminalState.values.get(TAG_MERCHANT_CATEGORY_CODE);
        return mcc != null && (mcc.isEqual(MChipByteArray.of("4111")) || mcc.isEqual(MChipByteArray.of("4112"))
                || mcc.isEqual(MChipByteArray.of("4131")));
    }

    /**
     * True when a CVR bit kept by the CVR mask is also set in the card's decline conditions (the
     * MChipProfile keeps them as dfName). A missing mask keeps every bit.
     */
    private static boolean matchesDeclineConditions(final MChipByteArray cvr, final MChipByteArray mask,
                                                    final MChipByteArray declineConditions) {
        if (declineConditions == null) {
            return false;
        }
        final int length = Math.min(cvr.getLength(), declineConditions.getLength());
        for (int i = 0; i < length; i++) {
            final int maskByte = mask != null && i < mask.getLength() ? mask.getByte(i) : 0xFF;
            if ((cvr.getByte(i) & maskByte & declineConditions.getByte(i)) != 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isCdCvmPerformed() {
        return mCdCvmManager.isCdCvmEnabled() && !mCdCvmManager.isCdCvmBlocked() && mCdCvmManager.isAuthenticated();
    }

    /**
     * Contactless: no reasons gives PROCEED; reasons the user can resolve (consent, CDCVM) give
     * TRY_AGAIN, so the wallet can ask for them before a second tap; any other reason gives
     * DECLINE.
     */
    private static Advice contactlessAdvice(final ArrayList<Reason> reasons) {
        if (reasons.isEmpty()) {
            return Advice.PROCEED;
        }
        for (final Reason reason : reasons) {
            if (reason != Reason.MISSING_CONSENT && reason != Reason.MISSING_CDCVM
                    && reason != Reason.CREDENTIALS_NOT_ACCESSIBLE_WITHOUT_CDCVM) {
                return Advice.DECLINE;
            }
        }
        return Advice.TRY_AGAIN;
    }

    /**
     * UMD when the UMD cryptogram may be valid: always with ALWAYS_GENERATE_VALID_UMD, and with
     * GENERATE_VALID_UMD_ON_CDCVM when the CDCVM was performed or the UMD credentials do not need
     * it; RANDOM otherwise, so the issuer cannot verify the UMD part.
     */
    private KeyType selectKeyType(final UmdGeneration umdGeneration, final boolean cdCvmPerformed,
                                  final TransactionRange range, final CredentialsScope scope) {
        if (umdGeneration == UmdGeneration.ALWAYS_GENERATE_VALID_UMD) {
            return KeyType.UMD;
        }
        if (umdGeneration == UmdGeneration.GENERATE_VALID_UMD_ON_CDCVM
                && (cdCvmPerformed || !mCredentialsManager.areUmdCredentialsSubjectToCvmFor(range, scope))) {
            return KeyType.UMD;
        }
        return KeyType.RANDOM;
    }

    /**
     * The issuer application data of the response: the profile's IAD with the CVR in bytes 2-7
     * and the MD cryptogram in bytes 10-17.
     */
    private static MChipByteArray issuerApplicationData(final MChipByteArray profileIad, final MChipByteArray cvr,
                                                        final MChipByteArray mdCryptogram) {
        final byte[] iad = MChipByteArray.of(profileIad).getBytes();
        System.arraycopy(cvr.getBytes(), 0, iad, 2, Math.min(6, cvr.getLength()));
        System.arraycopy(mdCryptogram.getBytes(), 0, iad, 10, Math.min(8, mdCryptogram.getLength()));
        return MChipByteArray.of(iad);
    }

    /**
     * SHA-256 of the PAN (F padding dropped, one F added back to an even length), the ATC and the
     * cryptogram; empty when the profile does not require transaction ids or hashing fails.
     */
    private byte[] transactionId(final MChipByteArray pan, final MChipByteArray atc, final MChipByteArray cryptogram) {
        if (!mProfile.getCommonData().isTransactionIdRequired()) {
            return new byte[0];
        }
        try {
            final byte[] hash = mCrypto.sha256(MChipByteArray.of(panBytes(pan)).appendBytes(atc).appendBytes(cryptogram).getBytes());
            return hash != null ? hash : new byte[0];
        } catch (RuntimeException e) {
            mLogger.e("Exception from crypto during transaction id generation.");
            return new byte[0];
        }
    }

    private static byte[] panBytes(final MChipByteArray pan) {
        final String digits = pan.toHexString().replaceAll("F", "");
        return MChipByteArray.of(digits.length() % 2 != 0 ? digits + "F" : digits).getBytes();
    }

    /**
     * Computes the cryptogram data of a remote payment: registers the input, assesses it, asks the
     * wallet for the final decision and, on PROCEED, computes the cryptograms with the DSRP
     * credentials and builds the UCAF or DE55 data and the transaction id.
     *
     * @throws TransactionDeclinedException when the final advice is not PROCEED
     * @throws InvalidProfileException      when the profile has no usable DSRP data
     * @throws IllegalArgumentException     when the input data is not valid
     * @throws IllegalStateException        when a contactless transaction is in progress, or the
     *                                      cryptograms cannot be computed
     */
    public synchronized DsrpOutputData processDsrp(final DsrpInputData dsrpInputData)
            throws TransactionDeclinedException, InvalidProfileException {
        if (!isDsrpSupported()) {
            throw new InvalidProfileException(ErrorReason.ERROR_PROFILE_DOES_NOT_SUPPORT_DSRP_TRANSACTIONS);
        }
        if (mState == State.APPLICATION_SELECTED || mState == State.INITIATED) {
            throw new IllegalStateException(ErrorReason.TRANSACTION_MANAGER_IS_BUSY.toString());
        }
        final DsrpProfileData profile = new DsrpProfileData(mProfile);
        if (dsrpInputData == null || dsrpInputData.getAmount() == null || dsrpInputData.getCurrencyCode() == null
                || dsrpInputData.getUnpredictableNumber() == null || dsrpInputData.getTransactionDate() == null) {
            throw new IllegalArgumentException(ErrorReason.MISSING_TERMINAL_DATA_ELEMENT.toString());
        }
        final CryptogramDataType dataType = dsrpInputData.getCryptogramType() != null
                ? dsrpInputData.getCryptogramType() : CryptogramDataType.UCAF;
        final long amount = ByteUtils.toLong(dsrpInputData.getAmount());
        final long currency = ByteUtils.toLong(dsrpInputData.getCurrencyCode());
        final long country = dsrpInputData.getCountryCode() != null ? ByteUtils.toLong(dsrpInputData.getCountryCode()) : 0;
        final byte type = dsrpInputData.getTransactionType() != null ? dsrpInputData.getTransactionType() : 0;
        // Preconditions: a 3-digit currency code and a transaction type from 00 to 20 (hex)
        if (currency > 999 || country > 999 || type < 0 || type > 32 || amount > 999999999999L) {
            throw new IllegalArgumentException(ErrorReason.ERROR_INPUT_TAG_IS_WRONG_LENGTH.toString());
        }
        final MChipByteArray amountBcd = MChipByteArray.of(String.format("%012d", amount));
        final MChipByteArray currencyBcd = MChipByteArray.of(String.format("%04d", currency));
        final MChipByteArray countryBcd = MChipByteArray.of(String.format("%04d", country));
        final MChipByteArray un = MChipByteArray.of(MChipByteArray.of(dsrpInputData.getUnpredictableNumber()).padLeading(4, (byte) 0));
        final MChipByteArray date = MChipByteArray.of(dsrpInputData.getTransactionDate());
        final MChipByteArray aip = profile.aip;
        final MChipByteArray profileIad = profile.cardVerificationData;

        final ChipSessionState session = newSession();
        try {
            session.putTlv(new Tlv(TAG_AIP, aip));
        } catch (ParseException2 | AipException | MessageException e) {
            mLogger.e(e, "Failed to parse AIP or AIP is missing");
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_AIP);
        }
        session.initCardVerificationResults(profileIad);
        session.initCardIdentifier();
        final boolean international = conditionsOfUse(countryBcd) == ConditionsOfUse.INTERNATIONAL;
        session.cardVerificationResults.setDomestic(!international);

        final TransactionInformation transactionInformation = new TransactionInformation(TransactionRange.HIGH_VALUE,
                amountBcd.getBytes(), currencyBcd.getBytes(), type, un.getBytes());
        final TerminalInformation terminalInformation = new TerminalInformation(
                dataType == CryptogramDataType.DE55 ? TerminalTechnology.DSRP_EMV : TerminalTechnology.DSRP_UCAF, null);
        final ArrayList<Reason> reasons = assess(TransactionRange.HIGH_VALUE, CredentialsScope.DSRP, profile.cvmModel);
        // No reasons gives PROCEED; missing consent as the only reason TRY_AGAIN; anything else DECLINE
        final Advice cardAdvice = reasons.isEmpty() ? Advice.PROCEED
                : reasons.size() == 1 && reasons.contains(Reason.MISSING_CONSENT) ? Advice.TRY_AGAIN : Advice.DECLINE;
        final MchipAdviceAndReasons adviceAndReasons = new MchipAdviceAndReasons(cardAdvice, reasons);
        mLogger.d("Assessment result: %s", adviceAndReasons);
        final Advice finalAdvice = finalAssessment(adviceAndReasons, transactionInformation, terminalInformation);
        mLogger.d("Wallet final decision: %s", finalAdvice);
        if (finalAdvice != Advice.PROCEED) {
            throw new TransactionDeclinedException("DECLINED");
        }

        final boolean cdCvmPerformed = isCdCvmPerformed();
        final CardVerificationResults cvr = session.cardVerificationResults;
        cvr.applyOutcome(cdCvmPerformed ? CardVerificationResults.OUTCOME_ONLINE_AFTER_CDCVM : CardVerificationResults.OUTCOME_ONLINE);
        session.cardIdentifier.logOnlineDecision();
        final KeyType keyType = selectKeyType(profile.umdGeneration, cdCvmPerformed, TransactionRange.HIGH_VALUE,
                CredentialsScope.DSRP);

        final CryptoContext cryptoContext = mCrypto.setContext(KeysContext.VALID_CONTEXT, CredentialsScope.DSRP);
        final MChipByteArray atc = MChipByteArray.of(cryptoContext.getAtc());
        final MChipByteArray cryptogramData = MChipByteArray.of(amountBcd)
                .appendBytes(MChipByteArray.get(6))
                .appendBytes(countryBcd)
                .appendBytes(MChipByteArray.get(5))
                .appendBytes(currencyBcd)
                .appendBytes(date)
                .appendBytes(MChipByteArray.of(type))
                .appendBytes(un)
                .appendBytes(aip)
                .appendBytes(atc)
                .appendBytes((MChipByteArray) cvr.value);
        final byte[] mdCryptogram = mCrypto.computeApplicationCryptogram(cryptogramData.getBytes(), KeyType.MD);
        final byte[] cryptogram = mCrypto.computeApplicationCryptogram(cryptogramData.getBytes(), keyType);
        if (mdCryptogram == null || cryptogram == null) {
            throw new IllegalStateException("Error during Cryptogram computation");
        }
        final MChipByteArray iad = issuerApplicationData(profileIad, (MChipByteArray) cvr.value, MChipByteArray.of(mdCryptogram));
        final MChipByteArray pan = profile.merchantId;
        final MChipByteArray psn = profile.cardholderData;

        final MChipByteArray output;
        final byte[] transactionId;
        try {
            if (dataType == CryptogramDataType.DE55) {
                output = new Tlv(TAG_AC, MChipByteArray.of(cryptogram)).encode()
                        .appendBytes(session.cardIdentifier.buildResponse().encode())
                        .appendBytes(new Tlv(TAG_IAD, iad).encode())
                        .appendBytes(new Tlv(TAG_UN, un).encode())
                        .appendBytes(new Tlv(TAG_ATC, atc).encode())
                        .appendBytes(new Tlv(TAG_TVR, MChipByteArray.get(5)).encode())
                        .appendBytes(new Tlv(TAG_DATE, date).encode())
                        .appendBytes(new Tlv(TAG_TYPE, MChipByteArray.of(type)).encode())
                        .appendBytes(new Tlv(TAG_AMOUNT, amountBcd).encode())
                        .appendBytes(new Tlv(TAG_AMOUNT_OTHER, MChipByteArray.get(6)).encode())
                        .appendBytes(new Tlv(TAG_CURRENCY, currencyBcd).encode())
                        .appendBytes(new Tlv(TAG_AIP, aip).encode())
                        .appendBytes(new Tlv(TAG_TERMINAL_COUNTRY, countryBcd).encode())
                        .appendBytes(new Tlv(TAG_PAN, pan).encode())
                        .appendBytes(new Tlv(TAG_PSN, psn).encode())
                        .appendBytes(new Tlv(TerminalInfo.TAG, MChipByteArray.of(profile.terminalInfo.data)).encode());
                transactionId = transactionId(pan, atc, MChipByteArray.of(cryptogram));
            } else {
                // UCAF: version (00 V0, 01 V0+), PAN sequence number, ATC, unpredictable number,
                // the UMD (or random) cryptogram and the first 4 bytes of the MD cryptogram; sent
                // as Base64 text
                final MChipByteArray ucaf = MChipByteArray.of(profile.ucafVersion == UcafVersion.V0_PLUS ? (byte) 1 : (byte) 0)
                        .appendBytes(psn.isEmpty() ? MChipByteArray.get(1) : MChipByteArray.of(psn.getByte(psn.getLength() - 1)))
                        .appendBytes(atc)
                        .appendBytes(un)
                        .appendBytes(MChipByteArray.of(cryptogram))
                        .appendBytes(MChipByteArray.of(new byte[]{mdCryptogram[0], mdCryptogram[1], mdCryptogram[2], mdCryptogram[3]}));
                output = MChipByteArray.of(ucaf.toBase64String().getBytes());
                if (mProfile.getCommonData().isTransactionIdRequired()) {
                    final byte[] hash = mCrypto.sha256(MChipByteArray.of(panBytes(pan)).appendBytes(ucaf).getBytes());
                    transactionId = hash != null ? hash : new byte[0];
                } else {
                    transactionId = new byte[0];
                }
            }
        } catch (ParseException2 | AipException | MessageException e) {
            throw new IllegalStateException("Unable to build DSRP output", e);
        }

        final DsrpOutputData outputData = new DsrpOutputData();
        outputData.merchantId = pan.toHexString().replaceAll("F", "");
        outputData.terminalId = profile.terminalId.toHexString().replaceAll("F", "");
        outputData.cardholderData = psn.isEmpty() ? 0 : psn.getByte(0);
        outputData.extraData = profile.extraData == null ? null : profile.extraData.getBytes();
        outputData.date = profile.terminalInfo.getDate();
        outputData.cryptogramData = output.getBytes();
        outputData.cryptogramDataType = dataType;
        outputData.ucafVersion = profile.ucafVersion;
        outputData.amount = dsrpInputData.getAmount();
        outputData.currencyCode = dsrpInputData.getCurrencyCode();
        outputData.atc = atc.getBytes();
        outputData.unpredictableNumber = dsrpInputData.getUnpredictableNumber();
        outputData.transactionId = transactionId;
        return outputData;
    }
}
