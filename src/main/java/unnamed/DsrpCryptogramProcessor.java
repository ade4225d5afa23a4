/*
 * Builds DSRP transaction output for a wallet request. generateDsrpOutput copies the session,
 * container and profile from the request, registers the parsed input values, stores the AIP in the
 * session and runs the assessment, and then the advice manager makes the final decision. A PROCEED
 * decision goes to handleProceed, which computes two application cryptograms, formats them as a
 * DE55 or UCAF block through the matching builder, derives a transaction ID and fills a
 * DsrpOutputData. Every other decision throws TransactionDeclinedException. The builders read the
 * container values, session TLVs, ATC holder and outcome stored earlier, so they have to run after
 * those steps.
 */
package unnamed;

import android.util.Base64;

import com.sylatix.mchipengine.assessment.MchipAdviceAndReasons;
import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.utils.MChipDate;
import com.sylatix.mchipengine.walletinterface.walletcallbacks.McbpCrypto2D;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AbortReason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Advice;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ConditionsOfUse;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeyType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.KeysContext;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;
import com.sylatix.mchipengine.walletinterface.walletdatatypes.CryptoContext;
import com.sylatix.mchipengine.walletinterface.walletexceptions.TransactionDeclinedException;

import java.util.ArrayList;

public final class DsrpCryptogramProcessor extends CryptogramProcessor {

    /**
     * logger and request are read here but never assigned in this class, so they must be set
     * before any method runs.
     */
    public Logger3 logger;
    /**
     * session, container and profile are overwritten from the request at the start of each
     * generateDsrpOutput call.
     */
    public ChipSessionState session;
    public DependencyContainer container;
    public DsrpRequest request;
    public CryptogramDataType dataType;
    /**
     * Set by generateDsrpOutput and later passed to the DE55 builder, so it must be resolved
     * before buildDe55Cryptogram runs.
     */
    public int outcome;
    public DsrpProfileData profile;

    @Override
    public final boolean checkPreconditions() throws TransactionAbortException {
        // Every unmet precondition comes back as a Reason. An empty list means true; any entry is
        // logged and gives false.
        ArrayList<Reason> unmetPreconditions = AssessmentEngine.assess((ArrayList) request.keyStore.preconditions, request);
        if (!unmetPreconditions.isEmpty()) {
            logger.debug("PreConditions not met %s", unmetPreconditions);
            return false;
        }
        return true;
    }

    public final DsrpOutputData generateDsrpOutput() throws TransactionAbortException, TransactionDeclinedException {
        // These fields are refreshed here so that handleProceed and both builders work with the
        // objects of the current request.
        session = request.secureChannel;
        container = request.walletSession;
        profile = (DsrpProfileData) request.tokenStore.dsrpHandler;

        dataType = request.inputData.cryptogramType;
        // A missing cryptogram type falls back to UCAF, so the later switches on dataType never
        // see null.
        if (dataType == null) dataType = CryptogramDataType.UCAF;

        logger.debug("mDsrpProfileData=%s", profile);

        DsrpInputDataImpl inputData = request.inputData;
        
        try {
            // The currency bytes are read as a number, and register later narrows it to char,
            // which keeps only the low 16 bits.
            int currencyCode = (int) ByteUtils.toLong(inputData.currencyCode);

            // The country code is optional and becomes 0 when absent.
            int countryCode = 0;
            if (inputData.countryCode != null) {
                countryCode = (int) ByteUtils.toLong(inputData.countryCode);
            }

            // The cast keeps only the low 32 bits of the value read.
            int unpredictableNumber = (int) ByteUtils.toLong(MChipByteArray.of(inputData.unpredictableNumber).getBytes());
            long amount = ByteUtils.toLong(MChipByteArray.of(inputData.amount).getBytes());
            MChipDate date = new MChipDate(inputData.transactionDate);

            byte type = 0; //default transaction type
            Number t175_96 = inputData.transactionType;
            if (t175_96 != null) {
                // byteValue keeps only the low 8 bits; for an Integer, 300 becomes 44.
                type = t175_96.byteValue();
            }


            /* register the transaction data in the container
             * */
            container.register(new AmountData(amount));
            // The builders later fetch these values by their class from the container, so all of
            // them must be registered before any cryptogram is built.
            container.register(new ZeroData(0));
            container.register(new CharData((char) countryCode));
            container.register(new FlagData());
            container.register(new CharPropertyData((char) currencyCode));
            container.register(new DateData(date));
            container.register(new ByteData(type));
            container.register(new IntegerData(unpredictableNumber));
        } catch (ParseException2 ex) {
            // A parse failure is rethrown keeping only its message, not the original exception as
            // cause.
            throw new IllegalArgumentException(ex.getMessage());
        }

        try {
            // PUT AIP IN SESSION
            session.putTlv(new Tlv(GpoResponse.AIP_TAG, MChipByteArray.of(this.profile.aip)));
        } catch (AipException | ParseException2 | TagMissingException ex) {
            // Both builders read the AIP back through session.tlvByTag, so an unreadable or
            // missing AIP aborts the transaction with CARD_ERROR.
            logger.error(ex, "Failed to parse AIP or AIP is missing");
            throw new TransactionAbortException(AbortReason.CARD_ERROR);
        }

        // INIT CARD VERIFICATION RESULTS
        session.initCardVerificationResults(profile.cardVerificationData);

        // INIT CARD IDENTIFIER
        session.initCardIdentifier();



        // Only INTERNATIONAL marks the verification results as non-domestic; any other conditions
        // of use count as domestic.
        boolean isInternationalTransaction = request.engine.getConditionsOfUse() == ConditionsOfUse.INTERNATIONAL;
        logger.debug("isInternationalTransaction=%s", isInternationalTransaction);
        session.cardVerificationResults.setDomestic(!isInternationalTransaction);


        // ASSESSMENT
        logger.debug("Performing Assessment");
        ArrayList<Reason> assessmentReasons = AssessmentEngine.assess((ArrayList) request.keyStore.assessments, request);

        Advice cardAdvice;
        // No reasons means PROCEED. Exactly one reason that is MISSING_CONSENT means TRY_AGAIN.
        // Anything else, such as MISSING_CONSENT plus one other reason, means DECLINE.
        if (assessmentReasons.isEmpty()) {
            cardAdvice = Advice.PROCEED;
        } else if (assessmentReasons.size() == 1 && assessmentReasons.contains(Reason.MISSING_CONSENT)) {
            cardAdvice = Advice.TRY_AGAIN;
        } else {
            cardAdvice = Advice.DECLINE;
        }

        MchipAdviceAndReasons adviceAndReasons = new MchipAdviceAndReasons(cardAdvice, assessmentReasons);
        logger.debug("Assessment result: %s", adviceAndReasons);

        // The wallet's advice manager can override the card advice using merchant and terminal
        // info, and only this final advice drives the rest of the flow.
        Advice finalAdvice = request.adviceManager.getFinalAssessment(
                adviceAndReasons,
                request.engine.getMerchantInfo(),
                request.engine.getTerminalInfo());

        logger.debug("Wallet final decision: %s", finalAdvice);

        // COMMIT THE RESULT
        if (finalAdvice == Advice.PROCEED) {
            // The session is finished only on PROCEED, and this happens before the outcome is
            // resolved.
            request.cipherHelper.finishSession();
        }

        // RESOLVE THE OUTCOME
        outcome = request.engine.resolveOutcome(finalAdvice, adviceAndReasons, profile.cvmModel, profile.umdGeneration, CredentialsScope.DSRP);

        // Some outcomes need the verification results prepared before they are applied
        switch (CardVerificationResults.OutcomeSwitch.MAP[outcome - 1]) {
            // MAP is indexed with outcome minus one, so outcome must be at least 1 and within
            // MAP's length or the lookup throws. When the entry is 1, prepareOutcome runs before
            // applyOutcome.
            case 1:
                session.cardVerificationResults.prepareOutcome();
                break;
            default:
                break;
        }
        session.cardVerificationResults.applyOutcome(outcome);
        // The selected key type signs the second cryptogram in handleProceed.
        KeyType keyType = AssessmentEngine.selectKeyType(outcome, profile.umdGeneration);



        // HANDLE THE FINAL DECISION
        switch (finalAdvice) {
            // Only PROCEED produces output; TRY_AGAIN, DECLINE and any other advice end in
            // handleDecline.
            case PROCEED:
                return handleProceed(keyType);
            case TRY_AGAIN:
            case DECLINE:
            default:
                return handleDecline();
        }
    }

    @Override
    public final WalletTransactionRangeResolver getTransactionContext() {
        return request;
    }

    /**
     * Runs the approval path. It finalizes the verification results, picks the POSCII data,
     * computes cryptograms with the MD key and with the outcome-selected key, builds the DE55 or
     * UCAF block and assembles the output. Parse and builder errors become a CARD_ERROR abort.
     */
    private DsrpOutputData handleProceed(KeyType keyType) throws TransactionAbortException {
        //TODO: does it really make sense to pass the DSRP profile throughout all local variables ???
        DsrpInputDataImpl inputData = request.inputData;
        DsrpProfileData profile = this.profile;

        logger.debug("handleProceed");

        session.cardIdentifier.logOnlineDecision();
        session.cardVerificationResults.finish();



        MChipByteArray posciData = profile.posciData; // might be null

        CryptogramDataType tvrBasedDataType = this.dataType;
        // dataType is never null here because generateDsrpOutput defaults it. DE55 keeps the
        // profile's general POSCII data. UCAF switches to the V0_PLUS or V0 variant when that
        // version matches, and otherwise keeps the general data.
        switch (tvrBasedDataType) {
            case DE55:
                break;
            case UCAF: {
                UcafVersion version = profile.ucafVersion;
                if (version == UcafVersion.V0_PLUS) {
                    posciData = profile.posciDataV0Plus;
                } else if (version == UcafVersion.V0){
                    posciData = profile.posciDataV0;
                }
                break;
            }
        }

        // POSCII data is applied only when present and non-empty.
        if (posciData != null && !posciData.isEmpty()) {
            session.cardVerificationResults.setPosciiData(posciData);
        }

        CryptoContext cryptoContext = request.crypto.setContext(KeysContext.VALID_CONTEXT, CredentialsScope.DSRP);

        MChipByteArray cryptogramSDAD;
        AtcHolder atchold;
        MChipByteArray transactionCryptogramData;
        try {

            // Both builders read session.atcHolder, so it must be set from the crypto context
            // before either is called.
            session.atcHolder = new AtcHolder(cryptoContext.getAtc());

            MChipByteArray cryptogramData = request.cardDataProvider.buildCryptogramData(dataType);

            // Both cryptograms are computed over the same data: one with the MD key, the other
            // with the key type chosen from the outcome.
            byte[] appCryptogramMD = request.crypto.computeApplicationCryptogram(cryptogramData.getBytes(), KeyType.MD);
            byte[] appCryptogramSDAD = request.crypto.computeApplicationCryptogram(cryptogramData.getBytes(), keyType);
            // A null result aborts with UNEXPECTED_ERROR. This exception is not one of the caught
            // types, so it propagates unchanged.
            if (appCryptogramMD == null || appCryptogramSDAD == null) {
                throw new TransactionAbortException(ErrorReason.UNEXPECTED_ERROR, "Error during Cryptogram computation");
            }

            cryptogramSDAD = MChipByteArray.of(appCryptogramSDAD);
            MChipByteArray cryptogramMD = MChipByteArray.of(appCryptogramMD);

            // The cryptogram context combines the profile's verification data, the current
            // verification results value and the MD cryptogram.
            CryptogramContext cryptogramContext = CryptogramFactory.create(
                    profile.cardVerificationData.getBytes(),
                    ((MChipByteArray) session.cardVerificationResults.value).getBytes(), //is there any use case where AIP would be missing at the MChipReader level ???
                    cryptogramMD.getBytes()
            );

            // Any type other than DE55 is built as UCAF.
            if (dataType == CryptogramDataType.DE55) {
                transactionCryptogramData = buildDe55Cryptogram(cryptogramSDAD, cryptogramContext);
            } else { // UCAF
                transactionCryptogramData = buildUcafCryptogram(cryptogramSDAD, cryptogramMD, cryptogramContext, profile.ucafVersion);
            }



            logger.debug("transactionCryptogramData=%s", transactionCryptogramData);

            atchold = session.atcHolder;
        } catch (ParseException2 | CryptogramException e) {
            // Parse and builder failures, including those wrapped by the two build methods,
            // surface as a CARD_ERROR abort.
            throw new TransactionAbortException(AbortReason.CARD_ERROR, "Unable to build DSRP output");
        }

        // Every "F" character is removed from the hex text, so "1234FFFF" becomes "1234"; an F in
        // the middle is removed too.
        String merchantId = profile.merchantId.toHexString().replaceAll("F", "");
        String terminalId = profile.terminalId.toHexString().replaceAll("F", "");

        MChipByteArray cardholderData = profile.cardholderData;
        MChipByteArray extraData = profile.extraData;
        // Missing extra data becomes a null extraData in the output.
        byte[] extraDataBytes = extraData == null ? null : extraData.getBytes();

        // Compute transaction ID
        TransactionIdGenerator idGenerator = request.dataCache;
        McbpCrypto2D crypto = request.crypto;
        MChipByteArray txId;
        switch (dataType) {
            case DE55:
                // A disabled generator yields MChipByteArray.get(0) instead of a computed ID.
                txId = !idGenerator.enabled ? MChipByteArray.get(0)
                        : idGenerator.generateTransactionId(crypto, profile.merchantId, (MChipByteArray) atchold.value, cryptogramSDAD);
                break;
            case UCAF:
                if (!idGenerator.enabled) {
                    txId = MChipByteArray.get(0);
                    break;
                }
                try {
                    byte[] merchantIdBytes = TransactionIdGenerator.padHexToBytes(profile.merchantId);
                    // The UCAF block is stored Base64 encoded, so it is decoded with NO_WRAP
                    // before being hashed with SHA-256 after the padded merchant ID.
                    byte[] cryptogramHexBytes = MChipByteArray.of(MChipByteArray.of(Base64.decode(transactionCryptogramData.getBytes(),
                            Base64.NO_WRAP)).toHexString()).getBytes();
                    // hash input is the encoded merchant id followed by the hex form of the decoded cryptogram
                    byte[] digestInput = new byte[merchantIdBytes.length + cryptogramHexBytes.length];
                    System.arraycopy(merchantIdBytes, 0, digestInput, 0, merchantIdBytes.length);
                    System.arraycopy(cryptogramHexBytes, 0, digestInput, merchantIdBytes.length, cryptogramHexBytes.length);
                    txId = MChipByteArray.of(crypto.sha256(digestInput));
                } catch (RuntimeException e) {
                    // A runtime failure in the crypto during hashing is logged and the ID falls
                    // back to MChipByteArray.get(0), so the output is still returned.
                    idGenerator.logger.error("Exception from crypto during transaction id generation.");
                    txId = MChipByteArray.get(0);
                }
                break;
            default:
                MChipByteArray.of((byte) 0);
                txId = null;
                break;
        }

        DsrpOutputData output = new DsrpOutputData();
        output.merchantId = merchantId;
        // Only the first byte of the cardholder data goes into the output.
        output.cardholderData = cardholderData.getByte(0);
        output.extraData = extraDataBytes;
        output.date = profile.terminalInfo.getDate();
        output.cryptogramData = transactionCryptogramData.getBytes();
        output.ucafVersion = profile.ucafVersion;
        output.amount = inputData.amount;
        output.currencyCode = inputData.currencyCode;
        // The ATC is the one captured from the session after the cryptogram was built.
        output.atc = atchold.atc;
        output.unpredictableNumber = inputData.unpredictableNumber;
        output.terminalId = terminalId;
        output.cryptogramDataType = dataType;
        output.transactionId = txId.getBytes();

        output.toString();
        logger.debug("DsrpOutputData");
        return output;
    }

    /**
     * The return type only lets this method sit in the switch; it always throws.
     */
    private DsrpOutputData handleDecline() throws TransactionDeclinedException {
        logger.debug("handleDecline");
        throw new TransactionDeclinedException("DECLINED");
    }

    /**
     * Of the container values, only IntegerData goes into the UCAF block, together with the AIP
     * TLV, the ATC holder and the current verification results. ProfileException and
     * ParseException2 are wrapped in CryptogramException with a prefixed message.
     */
    public final MChipByteArray buildUcafCryptogram(MChipByteArray cryptogramSdad, MChipByteArray cryptogramMd, CryptogramContext context, UcafVersion version)
            throws CryptogramException {

        logger.debug("Building UCAF cryptogram");
        try {
            UcafBuilder builder = new UcafBuilder(MChipByteArray.of(profile.cardholderData),

                    cryptogramSdad, cryptogramMd, (MChipByteArray) session.cardVerificationResults.value, session.atcHolder, container.get(IntegerData.class),
                    session.tlvByTag.get(GpoResponse.AIP_TAG), context, version);

            return builder.build();

        } catch (ProfileException | ParseException2 e) {
            throw new CryptogramException("Error during UCAF generation: " + e.getMessage());
        }
    }

    /**
     * Uses the outcome field and all eight values registered in generateDsrpOutput, so it must run
     * after both. Any of the four caught exception types becomes a CryptogramException carrying
     * the original message.
     */
    public final MChipByteArray buildDe55Cryptogram(MChipByteArray cryptogramSdad, CryptogramContext context) throws CryptogramException {
        logger.debug("Building DE55 cryptogram");
        try {
            De55Builder builder = new De55Builder(
                    cryptogramSdad,
                    context,
                    session.atcHolder,
                    container.get(FlagData.class),
                    session.cardIdentifier,
                    outcome,

                    container.get(IntegerData.class),
                    container.get(AmountData.class),
                    container.get(ZeroData.class),
                    container.get(CharPropertyData.class),
                    container.get(DateData.class),
                    container.get(ByteData.class),

                    MChipByteArray.of(profile.merchantId),
                    MChipByteArray.of(profile.cardholderData),
                    new Tlv(TerminalInfo.TAG, MChipByteArray.of(profile.terminalInfo.data)),
                    container.get(CharData.class),

                    session.tlvByTag.get(GpoResponse.AIP_TAG));
            return builder.build();
        } catch (ParseException2 | AipException | TagMissingException | ProfileException bl) {
            throw new CryptogramException(
                    "Error during DE55 generation: "
                            + bl.getMessage());
        }
    }
}
