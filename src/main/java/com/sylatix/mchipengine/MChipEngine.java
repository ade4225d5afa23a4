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
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.ContactlessLog;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DolEntry;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.DsrpInputData;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TerminalInformation;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.TransactionInformation;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;
import com.sylatix.mchipengine.walletinterface.walletprofile.ContactlessPaymentData;
import com.sylatix.mchipengine.walletinterface.walletprofile.MChipEngineProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AdviceFlags;
import unnamed.AipException;
import unnamed.AmountRangeValidator;
import unnamed.AssessmentEngine;
import unnamed.AtcHolder;
import unnamed.BaseSession;
import unnamed.ByteRangeValidator;
import unnamed.ByteUtils;
import unnamed.CardVerificationResults;
import unnamed.ChipSessionState;
import unnamed.ContextHolder3;
import unnamed.CryptogramFactory;
import unnamed.CryptogramInputBuilder;
import unnamed.CryptogramInputData;
import unnamed.DependencyContainer;
import unnamed.DsrpCryptogramProcessor;
import unnamed.DsrpInputDataImpl;
import unnamed.DsrpOutputData;
import unnamed.DsrpProfileData;
import unnamed.DsrpRequest;
import unnamed.ElementBuilder;
import unnamed.ErrorReason;
import unnamed.GpoResponse;
import unnamed.LogProvider;
import unnamed.Logger3;
import unnamed.MChipProfile;
import unnamed.MessageException;
import unnamed.NoOpBlobParser;
import unnamed.ParseException2;
import unnamed.ProfileBuilderRegistry;
import unnamed.ProfileException;
import unnamed.ProfileFlags;
import unnamed.ProfileLookupException;
import unnamed.ProfileRecord;
import unnamed.ProfileSession;
import unnamed.RangeValidator;
import unnamed.RecordFileProfile;
import unnamed.RemoteTransactor;
import unnamed.TagElement;
import unnamed.Tlv;
import unnamed.TransactionAbortException;
import unnamed.TransactionIdGenerator;
import unnamed.WalletTransactionRangeResolver;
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
    private static final MChipByteArray TAG_CDOL1 = MChipByteArray.of((byte) 0x8C);
    private static final MChipByteArray TAG_UDOL = MChipByteArray.of("9F69");
    private static final MChipByteArray TAG_RESPONSE_TEMPLATE = MChipByteArray.of((byte) 0x77);
    private static final MChipByteArray TAG_COMMAND_TEMPLATE = MChipByteArray.of((byte) 0x83);
    private static final MChipByteArray TAG_AMOUNT = MChipByteArray.of("9F02");
    private static final MChipByteArray TAG_TERMINAL_COUNTRY = MChipByteArray.of("9F1A");
    private static final MChipByteArray TAG_CURRENCY = MChipByteArray.of("5F2A");
    private static final MChipByteArray TAG_TYPE = MChipByteArray.of((byte) 0x9C);
    private static final MChipByteArray TAG_UN = MChipByteArray.of("9F37");
    private static final MChipByteArray TAG_UN_MAGSTRIPE = MChipByteArray.of("9F6A");
    private static final MChipByteArray TAG_MERCHANT_NAME_LOCATION = MChipByteArray.of("9F4E");
    private static final MChipByteArray TAG_MERCHANT_CATEGORY_CODE = MChipByteArray.of("9F15");
    private static final MChipByteArray TAG_ATC = MChipByteArray.of("9F36");
    private static final MChipByteArray TAG_AC = MChipByteArray.of("9F26");
    private static final MChipByteArray TAG_IAD = MChipByteArray.of("9F10");
    private static final MChipByteArray TAG_POSCII = MChipByteArray.of("DF4B");
    private static final MChipByteArray TAG_CVC3_TRACK1 = MChipByteArray.of("9F60");
    private static final MChipByteArray TAG_CVC3_TRACK2 = MChipByteArray.of("9F61");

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

    // The parsed profile: flags, contactless profile (PPSE FCI in fileData, primary and alternate
    // AID profiles in readerState and writerState, records, IAD in cardNumber) and DSRP profile
    private final ProfileSession mProfileSession;
    private final ProfileFlags mFlags;
    private final RecordFileProfile mContactlessProfile;
    private final LinkedHashMap<MChipProfile, MChipByteArray> mPaymentFci = new LinkedHashMap<>();
    private final TransactionIdGenerator mTransactionIdGenerator = new TransactionIdGenerator();
    // The rules: DSRP preconditions, and the assessment of every transaction
    private final BaseSession mRules = new BaseSession(0);
    private final CryptogramInputBuilder mCryptogramInputBuilder = new CryptogramInputBuilder();

    // Contactless transaction
    private State mState = State.IDLE;
    private MChipProfile mSelected;
    private Advice mAdvice;
    private WalletTransactionRangeResolver mContext;
    private ChipSessionState mSession;
    // What the wallet is told of the transaction being assessed
    private ConditionsOfUse mConditionsOfUse;
    private TransactionInformation mTransactionInformation;
    private TerminalInformation mTerminalInformation;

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
        mProfile = profile;
        mCrypto = crypto;
        mCredentialsManager = credentialsManager;
        mCdCvmManager = cdCvmManager;
        mConsentManager = consentManager;
        mAdviceManager = adviceManager != null ? adviceManager
                : (adviceAndReasons, transaction, terminal) -> adviceAndReasons.getAdvice();
        mListener = listener;
        try {
            mProfileSession = new ProfileSession(profile, null, null);
        } catch (ProfileException e) {
            mLogger.e(e, "Profile cannot be used");
            throw e instanceof InvalidProfileException ? (InvalidProfileException) e : new InvalidProfileException(e.getMessage());
        }
        mFlags = (ProfileFlags) mProfileSession.profileFlags;
        mContactlessProfile = (RecordFileProfile) mProfileSession.emvProfile;
        if (mContactlessProfile != null) {
            final ContactlessPaymentData data = profile.getContactlessProfileData();
            if (mFlags.primaryAidValid || mFlags.magstripeValid) {
                mPaymentFci.put(mContactlessProfile.readerState, MChipByteArray.of(data.getPaymentFci()));
            }
            if (mContactlessProfile.writerState != null) {
                mPaymentFci.put(mContactlessProfile.writerState,
                        MChipByteArray.of(data.getAlternateContactlessPaymentData().getPaymentFci()));
            }
        }
        mTransactionIdGenerator.enabled = mFlags.transactionIdRequired;
        mTransactionIdGenerator.logger = mLogger;
        mRules.preconditions = new ArrayList(Arrays.asList(new AmountRangeValidator(), new ByteRangeValidator()));
        mRules.assessments = new ArrayList(Collections.singletonList(new RangeValidator() {
            @Override
            public ArrayList validate(final WalletTransactionRangeResolver context) {
                return assess(context);
            }
        }));
    }

    public boolean isContactlessSupported() {
        return mContactlessProfile != null;
    }

    public boolean isDsrpSupported() {
        return mFlags.dsrpSupported;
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
            return ((MChipByteArray) new RemoteTransactor(statusWord(e.profileError)).value).getBytes();
        } catch (RuntimeException e) {
            // Unexpected: the transaction cannot go on
            mLogger.e(e, "Unexpected error while processing %s", MChipByteArray.of(apdu).toHexString());
            final boolean inProgress = mState == State.APPLICATION_SELECTED || mState == State.INITIATED;
            reset();
            if (inProgress) {
                mListener.onContactlessTransactionIncident(e);
            }
            return ((MChipByteArray) new RemoteTransactor(SW_CONDITIONS_NOT_SATISFIED).value).getBytes();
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
        mContext = null;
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

    // The response APDU: the data, then 9000
    private static byte[] response(final MChipByteArray data) {
        final RemoteTransactor response = new RemoteTransactor();
        response.setResponse(() -> MChipByteArray.of(data));
        return ((MChipByteArray) response.value).getBytes();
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
                mContext = newContext(new WalletTransactionRangeResolver() {
                    @Override
                    public CredentialsScope getCredentialsScope() {
                        return CredentialsScope.CONTACTLESS;
                    }
                });
                mSession = mContext.secureChannel;
                mState = State.APPLICATION_SELECTED;
                return response(mPaymentFci.get(aidProfile));
            }
        }
        throw new TransactionAbortException(ErrorReason.FILE_NOT_FOUND);
    }

    /**
     * A transaction context with the engine's profile, rules and callbacks, an empty session and
     * no transaction data yet.
     */
    private <T extends WalletTransactionRangeResolver> T newContext(final T context) {
        final ChipSessionState session = new ChipSessionState();
        session.logger = mLogger;
        session.tlvByTag = new LinkedHashMap<>();
        session.terminalState = new ContextHolder3();
        context.secureChannel = session;
        context.walletSession = new DependencyContainer();
        context.cardDataProvider = new CryptogramFactory(context);
        context.tokenStore = mProfileSession;
        context.keyStore = mRules;
        context.dataCache = mTransactionIdGenerator;
        context.engine = this;
        context.crypto = mCrypto;
        context.credentialsManager = mCredentialsManager;
        context.cdCvmManager = mCdCvmManager;
        context.consentManager = mConsentManager;
        context.adviceManager = mAdviceManager;
        context.cipherHelper = this::reset;
        return context;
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
        final GpoResponse response = new GpoResponse();
        response.aip = mSelected.plainRecords.aip;
        response.afl = mSelected.plainRecords.afl;
        response.buildResponse(mSession);
        mState = State.INITIATED;
        return ((MChipByteArray) response.value).getBytes();
    }

    /**
     * Splits the data the terminal sent for a data object list and keeps each value by tag, and
     * as a data element of the transaction. The data must be exactly as long as the list asks.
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
            final MChipByteArray tag = MChipByteArray.of(entry.getTag());
            mSession.terminalState.values.put(tag, MChipByteArray.of(value));
            final ElementBuilder builder = ProfileBuilderRegistry.findByValue(tag);
            if (builder != null) {
                final TagElement element = builder.build();
                try {
                    element.setValue(MChipByteArray.of(value));
                } catch (ParseException2 e) {
                    throw new TransactionAbortException(ErrorReason.WRONG_COMMAND_LENGTH, e.getMessage());
                }
                mContext.walletSession.register(element);
            }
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

    /**
     * Takes the transaction data and runs the assessment and the wallet's final decision; the
     * advice stays DECLINE without assessment when the terminal declines. Sets the POSCII, the
     * CVR and the ATC, and returns the outcome.
     */
    private int assessContactless(final TerminalTechnology technology, final boolean terminalDeclines)
            throws TransactionAbortException {
        mTransactionInformation = transactionInformation(mContext.resolveTransactionRange());
        mTerminalInformation = new TerminalInformation(technology, bytesOf(mSession.terminalState.values.get(TAG_MERCHANT_NAME_LOCATION)));
        mConditionsOfUse = conditionsOfUse(terminalValue(TAG_TERMINAL_COUNTRY, 2));
        mSession.initCardVerificationResults(mContactlessProfile.cardNumber);
        mSession.initCardIdentifier();
        mSession.cardVerificationResults.setDomestic(mConditionsOfUse != ConditionsOfUse.INTERNATIONAL);

        final ArrayList<Reason> reasons = AssessmentEngine.assess(mRules.assessments, mContext);
        if (isTransit() && !mFlags.transitSupported) {
            reasons.add(Reason.UNSUPPORTED_TRANSIT);
        }
        if (technology == TerminalTechnology.CONTACTLESS_EMV && matchesDeclineConditions(
                (MChipByteArray) mSession.cardVerificationResults.value, mSelected.cvrMask, mSelected.dfName)) {
            reasons.add(Reason.TRANSACTION_CONDITIONS_NOT_ALLOWED);
        }
        final MchipAdviceAndReasons adviceAndReasons = terminalDeclines
                ? new MchipAdviceAndReasons(Advice.DECLINE, new ArrayList<Reason>())
                : new MchipAdviceAndReasons(contactlessAdvice(reasons), reasons);
        final Advice finalAdvice = terminalDeclines ? Advice.DECLINE
                : mAdviceManager.getFinalAssessment(adviceAndReasons, mTransactionInformation, mTerminalInformation);
        mLogger.d("Assessment result: %s, wallet final decision: %s", adviceAndReasons, finalAdvice);
        mAdvice = finalAdvice;
        final int outcome = resolveOutcome(finalAdvice, adviceAndReasons, mContactlessProfile.cvmModel,
                mContactlessProfile.umdGeneration, CredentialsScope.CONTACTLESS);
        mSession.applyAdvice(outcome == CardVerificationResults.OUTCOME_ONLINE_AFTER_CDCVM ? AdviceFlags.ENCIPHERED_PIN_VERIFIED : 0,
                finalAdvice, adviceAndReasons);
        final CardVerificationResults cvr = mSession.cardVerificationResults;
        if (CardVerificationResults.OutcomeSwitch.MAP[outcome - 1] == 1) {
            cvr.prepareOutcome();
        }
        cvr.applyOutcome(outcome);
        cvr.setPosciiData((MChipByteArray) mSession.posciiData.value);

        // A declined transaction is answered with the default credentials, so no real credential
        // is used up
        final CryptoContext cryptoContext = mCrypto.setContext(outcome != CardVerificationResults.OUTCOME_DECLINE
                ? KeysContext.VALID_CONTEXT : KeysContext.INVALID_CONTEXT, CredentialsScope.CONTACTLESS);
        try {
            mSession.atcHolder = new AtcHolder(cryptoContext.getAtc());
        } catch (ParseException2 e) {
            throw abort(new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR, e.getMessage()));
        }
        return outcome;
    }

    // The key of the second cryptogram: MD for a decline
    private KeyType keyType(final int outcome) {
        return outcome == CardVerificationResults.OUTCOME_DECLINE ? KeyType.MD
                : AssessmentEngine.selectKeyType(outcome, mContactlessProfile.umdGeneration);
    }

    // The transaction cannot be finished: the wallet is told so
    private TransactionAbortException abort(final TransactionAbortException abort) {
        reset();
        mListener.onContactlessTransactionAbort(AbortReason.CARD_ERROR, abort);
        return abort;
    }

    // GENERATE AC: P1 bits 8-7 the cryptogram asked for (00 AAC, 40 TC, 80 ARQC), bit 5 CDA
    private byte[] generateAc(final byte p1, final byte p2, final MChipByteArray data) throws TransactionAbortException {
        if (p2 != 0x00 || (p1 & 0xC0) == 0xC0) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (mState != State.INITIATED || !mFlags.primaryAidValid && !mFlags.alternateAidValid) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        if (data.getLength() != mContactlessProfile.cdol1RelatedDataLength) {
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
        final int outcome = assessContactless(TerminalTechnology.CONTACTLESS_EMV, terminalDeclines);
        final boolean proceed = outcome != CardVerificationResults.OUTCOME_DECLINE;
        final MChipByteArray poscii = (MChipByteArray) mSession.posciiData.value;
        final CryptogramInputData input;
        mCryptogramInputBuilder.session = mContext;
        try {
            input = mCryptogramInputBuilder.createCryptogramInput(keyType(outcome));
        } catch (TransactionAbortException e) {
            throw abort(e);
        }
        if (!proceed) {
            // An AAC: the CID stays 00
            mSession.initCardIdentifier();
        }
        final MChipByteArray atc = (MChipByteArray) mSession.atcHolder.value;
        final MChipByteArray responseData;
        try {
            responseData = new Tlv(TAG_RESPONSE_TEMPLATE, new Tlv[]{
                    mSession.cardIdentifier.buildResponse(),
                    new Tlv(TAG_ATC, atc),
                    new Tlv(TAG_AC, input.cryptogram),
                    new Tlv(TAG_IAD, input.context.issuerApplicationData),
                    new Tlv(TAG_POSCII, poscii)}).encode();
        } catch (ParseException2 | AipException | MessageException e) {
            throw new TransactionAbortException(ErrorReason.MISSING_TRANSACTION_OUTPUT_DATA, e.getMessage());
        }
        return complete(terminalDeclines ? TransactionOutcome.DECLINE_BY_TERMINAL : outcome(outcome), atc, input.cryptogram,
                responseData);
    }

    private TransactionOutcome outcome(final int outcome) {
        return outcome != CardVerificationResults.OUTCOME_DECLINE ? TransactionOutcome.AUTHORIZE_ONLINE
                : mAdvice == Advice.TRY_AGAIN ? TransactionOutcome.WALLET_ACTION_REQUIRED : TransactionOutcome.DECLINE_BY_CARD;
    }

    // Reports the transaction to the wallet and answers the terminal
    private byte[] complete(final TransactionOutcome outcome, final MChipByteArray atc, final MChipByteArray cryptogram,
                            final MChipByteArray responseData) throws TransactionAbortException {
        final byte[] transactionId = outcome == TransactionOutcome.AUTHORIZE_ONLINE
                ? mTransactionIdGenerator.generateTransactionId(mCrypto, mContactlessProfile.pan, atc, cryptogram).getBytes()
                : new byte[0];
        final ContactlessLog log = new ContactlessLog(transactionId, mTransactionInformation, mTerminalInformation, outcome);
        reset();
        mListener.onContactlessTransactionCompleted(log);
        return response(responseData);
    }

    // COMPUTE CRYPTOGRAPHIC CHECKSUM (magstripe): the UDOL data; answers the CVC3 for track 2
    // (9F61) and track 1 (9F60) and the ATC
    private byte[] computeCryptographicChecksum(final byte p1, final byte p2, final MChipByteArray data)
            throws TransactionAbortException {
        if (p1 != (byte) 0x8E || p2 != (byte) 0x80) {
            throw new TransactionAbortException(ErrorReason.WRONG_P1P2_PARAMETERS);
        }
        if (mState != State.INITIATED || !mFlags.magstripeValid) {
            throw new TransactionAbortException(ErrorReason.CONDITIONS_OF_USE_NOT_SATISFIED);
        }
        final byte[] udol = findDol(TAG_UDOL);
        try {
            storeDolData(wl6.parseDol(udol != null ? udol : DEFAULT_UDOL), data);
        } catch (ParseException2 e) {
            throw new TransactionAbortException(ErrorReason.ERROR_MISSING_UDOL_DATA, e.getMessage());
        }
        final int outcome = assessContactless(TerminalTechnology.CONTACTLESS_MAGSTRIPE, false);
        final MChipByteArray atc = (MChipByteArray) mSession.atcHolder.value;
        // The CVC3 values are the last 4 bytes of the checksum over IVCVC3, UN and ATC: track 1
        // first, then track 2
        final byte[] checksum = mCrypto.computeCvc3(MChipByteArray.of(mContactlessProfile.pinIvCvc3Track2)
                .appendBytes(terminalValue(TAG_UN_MAGSTRIPE, 4)).appendBytes(atc).getBytes(), keyType(outcome));
        if (checksum == null || checksum.length < 4) {
            throw abort(new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR, "Error during CVC3 computation"));
        }
        final int end = checksum.length;
        final MChipByteArray responseData;
        try {
            responseData = new Tlv(TAG_RESPONSE_TEMPLATE, new Tlv[]{
                    new Tlv(TAG_CVC3_TRACK2, MChipByteArray.of(new byte[]{checksum[end - 2], checksum[end - 1]})),
                    new Tlv(TAG_CVC3_TRACK1, MChipByteArray.of(new byte[]{checksum[end - 4], checksum[end - 3]})),
                    new Tlv(TAG_ATC, atc),
                    new Tlv(TAG_POSCII, (MChipByteArray) mSession.posciiData.value)}).encode();
        } catch (ParseException2 | AipException | MessageException e) {
            throw new TransactionAbortException(ErrorReason.MISSING_TRANSACTION_OUTPUT_DATA, e.getMessage());
        }
        return complete(outcome(outcome), atc, MChipByteArray.of(checksum), responseData);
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

    // INTERNATIONAL when the terminal (or request) country differs from the card's country
    private ConditionsOfUse conditionsOfUse(final MChipByteArray countryCode) {
        final byte[] cardCountry = mProfile.getCommonData().getCardCountryCode();
        if (countryCode == null || countryCode.isEqual(MChipByteArray.get(countryCode.getLength())) || cardCountry == null) {
            return ConditionsOfUse.NOT_APPLICABLE;
        }
        return countryCode.isEqual(MChipByteArray.of(cardCountry)) ? ConditionsOfUse.DOMESTIC : ConditionsOfUse.INTERNATIONAL;
    }

    public ConditionsOfUse getConditionsOfUse() {
        return mConditionsOfUse;
    }

    public TransactionInformation getMerchantInfo() {
        return mTransactionInformation;
    }

    public TerminalInformation getTerminalInfo() {
        return mTerminalInformation;
    }

    /**
     * DECLINE unless the wallet proceeds; ONLINE_AFTER_CDCVM when the CDCVM was performed, ONLINE
     * otherwise.
     */
    public int resolveOutcome(final Advice advice, final MchipAdviceAndReasons adviceAndReasons, final CvmModel cvmModel,
                              final UmdGeneration umdGeneration, final CredentialsScope scope) {
        if (advice != Advice.PROCEED) {
            return CardVerificationResults.OUTCOME_DECLINE;
        }
        return isCdCvmPerformed() ? CardVerificationResults.OUTCOME_ONLINE_AFTER_CDCVM : CardVerificationResults.OUTCOME_ONLINE;
    }

    /**
     * The assessment rule of every transaction: no consent, no credentials, or a consumer device
     * CVM that the CVM model asks for (always for CDCVM_ALWAYS, above the low value range for
     * FLEXIBLE_CDCVM, never for CARD_LIKE, and only where the wallet says the UMD credentials need
     * it) and that has not been performed.
     */
    private ArrayList<Reason> assess(final WalletTransactionRangeResolver context) {
        final CredentialsScope scope = context.getCredentialsScope();
        final CvmModel cvmModel = scope == CredentialsScope.DSRP
                ? ((DsrpProfileData) mProfileSession.dsrpHandler).cvmModel : mContactlessProfile.cvmModel;
        TransactionRange range;
        try {
            range = context.resolveTransactionRange();
        } catch (TransactionAbortException e) {
            range = TransactionRange.UNKNOWN;
        }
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
     * Computes the cryptogram data of a remote payment through the DSRP cryptogram processor:
     * registers the input, assesses it, asks the wallet for the final decision and, on PROCEED,
     * computes the cryptograms with the DSRP credentials and builds the UCAF or DE55 data and the
     * transaction id.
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
        if (dsrpInputData == null || dsrpInputData.getAmount() == null || dsrpInputData.getCurrencyCode() == null
                || dsrpInputData.getUnpredictableNumber() == null || dsrpInputData.getTransactionDate() == null) {
            throw new IllegalArgumentException(ErrorReason.MISSING_TERMINAL_DATA_ELEMENT.toString());
        }
        final DsrpInputDataImpl input = new DsrpInputDataImpl();
        input.amount = dsrpInputData.getAmount();
        input.currencyCode = dsrpInputData.getCurrencyCode();
        input.transactionType = dsrpInputData.getTransactionType();
        input.unpredictableNumber = dsrpInputData.getUnpredictableNumber();
        input.cryptogramType = dsrpInputData.getCryptogramType();
        input.transactionDate = dsrpInputData.getTransactionDate();
        input.countryCode = dsrpInputData.getCountryCode();
        final DsrpRequest request = newContext(new DsrpRequest());
        request.inputData = input;
        final DsrpCryptogramProcessor processor = new DsrpCryptogramProcessor();
        processor.logger = mLogger;
        processor.request = request;
        try {
            if (!processor.checkPreconditions()) {
                throw new IllegalArgumentException(ErrorReason.ERROR_INPUT_TAG_IS_WRONG_LENGTH.toString());
            }
            final MChipByteArray country = input.countryCode == null ? null
                    : MChipByteArray.of(String.format("%04d", ByteUtils.toLong(input.countryCode)));
            mConditionsOfUse = conditionsOfUse(country);
            mTransactionInformation = new TransactionInformation(TransactionRange.HIGH_VALUE,
                    MChipByteArray.of(String.format("%012d", ByteUtils.toLong(input.amount))).getBytes(),
                    MChipByteArray.of(String.format("%04d", ByteUtils.toLong(input.currencyCode))).getBytes(),
                    input.transactionType == null ? 0 : input.transactionType,
                    MChipByteArray.of(input.unpredictableNumber).padLeading(4, (byte) 0).getBytes());
            mTerminalInformation = new TerminalInformation(input.cryptogramType == CryptogramDataType.DE55
                    ? TerminalTechnology.DSRP_EMV : TerminalTechnology.DSRP_UCAF, null);
            return processor.generateDsrpOutput();
        } catch (TransactionAbortException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
