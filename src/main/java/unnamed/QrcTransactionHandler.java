/*
 * Runs a QRC payment transaction from a stored profile and returns Base64 output bytes plus a
 * transaction id, or ends in a decline. performQrcTransaction loads the input amount, type,
 * country and date into the session store held in tlvBuilder, and records the profile AIP and CVR
 * in cardProcessor. It then runs the assessment rules, lets the advice manager pick the final
 * advice, and writes the resolved outcome into the CVR. PROCEED continues in handleProceed, which
 * derives an unpredictable number and builds the output from the stored values, so the two fields
 * must be set first.
 */
package unnamed;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.utils.MChipDate;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ConditionsOfUse;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public final class QrcTransactionHandler extends CryptogramProcessor {
    public QrcTransactionContext context;
    /**
     * Int outcome from resolveOutcome; the local Advice named decision in performQrcTransaction
     * shadows this field.
     */
    public int decision;
    /**
     * Assigned only at the start of performQrcTransaction; handleProceed reads the values stored
     * here.
     */
    public DependencyContainer tlvBuilder;
    public ChipSessionState cardProcessor;
    public Logger3 logger;

    @Override
    public final boolean checkPreconditions() throws TransactionAbortException {
        // Any returned reason fails the check, and the reasons are logged rather than thrown.
        final ArrayList<Reason> violations = AssessmentEngine.assess((ArrayList) context.keyStore.preconditions, context);
        if (!violations.isEmpty()) {
            logger.d("PreConditions not met %s", violations);
            return false;
        }
        return true;
    }

    @Override
    public final WalletTransactionRangeResolver getTransactionContext() {
        return context;
    }

    public final QrcOutput performQrcTransaction() throws TransactionAbortException, TransactionDeclinedException {
        tlvBuilder = context.walletSession;
        cardProcessor = context.secureChannel;

        QrcProfileData profileData = (QrcProfileData) context.tokenStore.qrcHandler;
        logger.d("qrcProfileData=%s", profileData);

        QrcInputData qrcInputData = context.input;
        try {
            // Any ParseException2 in this block aborts with ERROR_QRC_INPUT_INVALID instead of
            // producing a decline.
            MChipDate transactionDateValue = new MChipDate(qrcInputData.dateBytes);
            // A null or empty amount is stored as 0, and a null or empty type or country below as
            // '\0'.
            if (qrcInputData.amountBytes != null && qrcInputData.amountBytes.length > 0) {
                long amountValue = ByteUtils.toLong(MChipByteArray.of(qrcInputData.amountBytes).getBytes());
                tlvBuilder.put(new AmountData(amountValue));
            } else {
                tlvBuilder.put(new AmountData(0L));
            }

            if (qrcInputData.typeBytes != null && qrcInputData.typeBytes.length > 0) {
                // The cast keeps only the low 16 bits of the parsed value.
                char typeValue = (char) ByteUtils.toLong(qrcInputData.typeBytes);
                tlvBuilder.put(new CharPropertyData(typeValue));
            } else {
                tlvBuilder.put(new CharPropertyData('\0'));
            }

            if (qrcInputData.countryBytes != null && qrcInputData.countryBytes.length > 0) {
                char countryValue = (char) ByteUtils.toLong(qrcInputData.countryBytes);
                tlvBuilder.put(new CharData(countryValue));
            } else {
                tlvBuilder.put(new CharData('\0'));
            }

            tlvBuilder.put(new ByteData((byte) 0x00));
            tlvBuilder.put(new DateData(transactionDateValue));
        } catch (ParseException2 exception) {
            throw new TransactionAbortException(ErrorReason.ERROR_QRC_INPUT_INVALID);
        }

        try {
            // A bad or missing AIP is a card fault, so it aborts with CARD_ERROR rather than the
            // input error above.
            cardProcessor.putTlv(new Tlv(GpoResponse.AIP_TAG, profileData.aip));
        } catch (AipException | ParseException2 | TagMissingException exception) {
            logger.e(exception, "Failed to parse AIP or AIP is missing");
            throw new TransactionAbortException(AbortReason.CARD_ERROR);
        }

        cardProcessor.initCardVerificationResults(profileData.cardNumber);
        boolean isInternationalTransaction = context.engine.getConditionsOfUse() == ConditionsOfUse.INTERNATIONAL;
        logger.d("isInternationalTransaction=%s", isInternationalTransaction);
        cardProcessor.cardVerificationResults.setDomestic(!isInternationalTransaction);

        logger.d("Performing Assessment");
        final ArrayList<Reason> violations = AssessmentEngine.assess((ArrayList) context.keyStore.assessments, context);
        // No reasons gives PROCEED, exactly one MISSING_CONSENT gives TRY_AGAIN, and anything else
        // declines; for example [MISSING_CONSENT, another reason] gives DECLINE.
        Advice adviceResult = violations.isEmpty() ? Advice.PROCEED :
                violations.size() == 1 && violations.contains(Reason.MISSING_CONSENT) ? Advice.TRY_AGAIN : Advice.DECLINE;
        final var assessmentResult = new MchipAdviceAndReasons(adviceResult, violations);
        logger.d("Assessment result: %s", assessmentResult);

        // The advice manager may override the assessed advice using merchant and terminal info,
        // and this result drives everything below.
        final Advice decision = context.adviceManager.getFinalAssessment(assessmentResult, context.engine.getMerchantInfo(), context.engine.getTerminalInfo());
        logger.d("Wallet final decision: %s", decision);

        if (decision == Advice.PROCEED) {
            // The session is finished only on PROCEED and before the outcome is resolved.
            context.cipherHelper.finishSession();
        }

        this.decision = context.engine.resolveOutcome(decision, assessmentResult, profileData.cvmModel,
                profileData.umdGeneration, CredentialsScope.QRC);

        // Flag the CVR as a QRC transaction (byte 5, bits 1 and 2)
        final CardVerificationResults cardVerificationResults = cardProcessor.cardVerificationResults;
        final MChipByteArray cvr = (MChipByteArray) cardVerificationResults.value;
        cvr.setByte(5, (byte) (cvr.getByte(5) | 1));
        cvr.setByte(5, (byte) (cvr.getByte(5) | 2));
        ((Logger3) cardVerificationResults.logger).d("CVR indicateQrcTransaction, new cvr=%s", cvr.toBinaryString());
        // The outcome must be at least 1 because it indexes MAP at decision - 1; a mapped value of
        // 1 prepares the outcome before it is applied.
        switch (CardVerificationResults.OutcomeSwitch.MAP[this.decision - 1]) {
            case 1:
                cardVerificationResults.prepareOutcome();
                break;
            default:
                break;
        }
        cardVerificationResults.applyOutcome(this.decision);

        // handleDecline always throws TransactionDeclinedException, so DECLINE and TRY_AGAIN never
        // fall through to handleProceed.
        switch (decision) {
            case DECLINE:
            case TRY_AGAIN:
                handleDecline();
            case PROCEED:
                return handleProceed(profileData);
            default:
                handleDecline();
        }
        return null;
    }

    private QrcOutput handleProceed(QrcProfileData profileData) throws TransactionAbortException {
        logger.d("handleProceed");

        final TransactionIdGenerator idGenerator = context.dataCache;
        // The QRC-scoped valid key context supplies the ATC stored just below.
        CryptoContext cryptoContext = context.crypto.setContext(KeysContext.VALID_CONTEXT, CredentialsScope.QRC);
        try {
            final FlagData flagData = new FlagData(true);
            // The two-digit expiry year is widened by adding 2000; a year after the current one
            // stores the first flag value, and the current year or earlier stores the second.
            if (profileData.expirationDate.getYear() + 2000 > Calendar.getInstance().get(Calendar.YEAR)) {
                flagData.setValue(MChipByteArray.of("8020000100"));
            } else {
                flagData.setValue(MChipByteArray.of("8000000100"));
            }
            tlvBuilder.put(flagData);
            tlvBuilder.put(new ZeroData(0));
            cardProcessor.atcHolder = new AtcHolder(cryptoContext.getAtc());

            // Transaction time in minutes, taken from the input when present
            final Number inputTimestamp = context.input.timestamp;
            // A missing or non-positive input timestamp falls back to the current epoch seconds;
            // for example 1200 seconds becomes minute 20.
            long bestTimestamp = inputTimestamp != null && inputTimestamp.longValue() > 0
                    ? inputTimestamp.longValue() : System.currentTimeMillis() / 1000;
            bestTimestamp = bestTimestamp / 60;
            // Every F character is dropped from the PAN hex before hashing, and a null domain
            // identifier hashes as an empty string.
            String pan = profileData.pan.toHexString().replaceAll("F", "");
            String domainIdentifier = profileData.domainIdentifier != null
                    ? profileData.domainIdentifier.toHexString() : "";
            // secureChannel is the same object as cardProcessor, so this reads the ATC stored
            // above.
            String atc = ((MChipByteArray) context.secureChannel.atcHolder.value).toHexString();

            // Unpredictable number: (time + last 4 bytes of SHA-256(pan, atc, domain)) mod 2^32
            final var padded = context.crypto.sha256(MChipByteArray.of(pan + atc + domainIdentifier).getBytes());
            // The last four hash bytes parse as an unsigned value; for example 20 minutes plus
            // 4294967280 gives 4294967300, which mod 2^32 is 4, then hex-encoded and padded with
            // leading zero bytes to 4 bytes.
            final var unpredictableNumber = MChipByteArray.of(Long.toHexString((bestTimestamp +
                    Long.valueOf(MChipByteArray.of(Arrays.copyOfRange(padded, padded.length - 4, padded.length))
                            .toHexString(), 16)) % (long) Math.pow(2, 32))).padLeading(4, (byte) 0);

            try {
                // A ParseException2 here is turned into a TransactionAbortException, so the outer
                // catch never sees it.
                tlvBuilder.put(new IntegerData(unpredictableNumber.getBytes()));
            } catch (ParseException2 exception2) {
                logger.e(exception2, "Error in generating Unpredictable Number");
                throw new TransactionAbortException(AbortReason.CARD_ERROR);
            }

            final CryptogramInputBuilder cryptogramInputBuilder = new CryptogramInputBuilder();
            cryptogramInputBuilder.session = context;
            // The key type follows the advice and the profile UMD generation.
            final var cryptogramInput = cryptogramInputBuilder
                    .createCryptogramInput(AssessmentEngine.selectKeyType(decision, profileData.umdGeneration));

            // Each tlvBuilder.get reads a value put earlier in this method or in
            // performQrcTransaction, so all those puts must come first.
            MChipByteArray cryptogramOutput = new OutputBuilder(profileData.aid, profileData.applicationLabel,
                    profileData.pan, profileData.transactionData, profileData.last4DigitsOfPan, profileData.applicationVersionNumber,
                    profileData.languagePreference, profileData.issuerUrl, profileData.tokenRequestorId, profileData.panSequenceNumber, profileData.applicationEffectiveDate, profileData.cardCountryCode,
                    profileData.thirdPartyData, profileData.cardData, (MChipByteArray) cryptogramInput.cryptogram,
                    (CryptogramContext) cryptogramInput.context, cardProcessor.atcHolder, tlvBuilder.get(FlagData.class), cardProcessor.cardIdentifier,
                    decision, tlvBuilder.get(IntegerData.class), tlvBuilder.get(AmountData.class),
                    tlvBuilder.get(ZeroData.class), tlvBuilder.get(CharPropertyData.class), tlvBuilder.get(DateData.class),
                    tlvBuilder.get(ByteData.class), tlvBuilder.get(CharData.class), profileData.aip).build();

            // Without id generation enabled, the transaction id is the value from
            // MChipByteArray.get(0).
            MChipByteArray transactionId = idGenerator.enabled
                    ? idGenerator.generateTransactionId(context.crypto, profileData.pan,
                    (MChipByteArray) cardProcessor.atcHolder.value, (MChipByteArray) cryptogramInput.cryptogram)
                    : MChipByteArray.get(0);

            final QrcOutput qrcOutput = new QrcOutput();
            // The built bytes are Base64-encoded, and the string's bytes become the output data.
            qrcOutput.data = cryptogramOutput.toBase64String().getBytes();
            qrcOutput.transactionId = transactionId.getBytes();
            return qrcOutput;
        } catch (ParseException2 | AipException | TagMissingException | ProfileException exception) {
            // Any of these failures while building the output aborts with CARD_ERROR.
            throw new TransactionAbortException(AbortReason.CARD_ERROR, "Unable to build QRC output");
        }
    }

    /**
     * Always throws, so callers never continue past it.
     */
    private void handleDecline() throws TransactionDeclinedException {
        logger.d("handleDecline");
        throw new TransactionDeclinedException("DECLINED");
    }
}
