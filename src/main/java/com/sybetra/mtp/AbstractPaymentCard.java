/*
 * Base class for a card object that serves one digitized card. It answers session queries from the
 * card database, prefetches and caches the next single-use credential, and builds its processing
 * engine lazily before handling commands. It also assembles the status payload used when
 * credentials are replenished. Subclasses supply the engine, credential loading and CVM choices
 * through the abstract methods. One private lock guards cachedCredential and status writes:
 * clearSession starts a one-shot loader thread that fills the cache through getDataPackage,
 * resetCard wipes and drops the cache, and updateKeyStatus writes under the same lock. Most
 * database failures are logged and turned into null, empty or no-op results instead of being
 * thrown.
 */
package com.sybetra.mtp;

import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

abstract class AbstractPaymentCard implements CardSessionHandler
{
    private static final String TAG = "c";

    /**
     * Guards cachedCredential and serializes status updates, so the loader thread and callers on
     * other threads meet here.
     */
    private final Object lock = new Object();

    private final String cardId;
    private final boolean cardLevelPinMode;

    protected final CardDatabase cardDatabase;
    protected final CardKind pinData;
    protected final PaymentNetworkProvider networkProvider;
    protected final TransactionCrypto crypto;

    private final CardDescriptionFactory payloadBuilder;
    private final CardDecisionPolicy decisionPolicy;

    protected final BaseTransactionHandler credentialManager;
    protected final AdviceSource logStore;
    protected final PaymentCallback contactlessController;

    /**
     * Prefetched credential, set only by CredentialsLoaderThread and cleared only by resetCard;
     * always read and written while holding lock.
     */
    @Nullable
    private MobileCardData cachedCredential;

    public AbstractPaymentCard(final String cardId,
            final CardDatabase cardDatabase,
            final CardDescriptionFactory payloadBuilder,
            final PaymentNetworkProvider networkProvider,
            final TransactionCrypto crypto,
            final AdviceSource logStore,
            final PaymentCallback contactlessController,
            final boolean cardLevelPinMode,
            final CardDecisionPolicy decisionPolicy,
            final BaseTransactionHandler credentialManager,
            final CardKind pinData)
    {
        this.cardId = cardId;
        this.cardDatabase = cardDatabase;
        this.payloadBuilder = payloadBuilder;
        this.networkProvider = networkProvider;
        this.crypto = crypto;
        this.logStore = logStore;
        this.contactlessController = contactlessController;
        this.cardLevelPinMode = cardLevelPinMode;
        this.decisionPolicy = decisionPolicy;
        this.credentialManager = credentialManager;
        this.pinData = pinData;
    }

    /**
     * Builds the description string returned by replenishCredentials. A MAC and the sequence
     * counter are added only for PaymentNetwork.VISA, and only when all of these exist: an unused
     * active key with an account parameters index, at least one stored card key, and card data
     * with VISA fields. Otherwise both stay null, and the payload carries only the card keys and
     * the analytics bundle.
     */
    @NonNull
    private String buildCardPayload() throws MeaInternalException, MeaCryptoException
    {
        final CredentialRecord2[] transactionCredentials = this.cardDatabase.getCardKeys(getCardId());

        ByteData encryptedTransactionTime = null;
        Integer transactionTimeCounter = null;

        if (getPaymentNetwork() == PaymentNetwork.VISA) {
            final MobileCardData nextCredentialData = this.cardDatabase
                    .findSingleUseKey(getCardId(), SingleUseKeyStatus.UNUSED_ACTIVE, false);

            if (nextCredentialData != null
                    && nextCredentialData.getAccountParametersIndex() != null
                    && transactionCredentials != null
                    && transactionCredentials.length > 0)
            {
                final DigitizedCardInfo cardInfo = this.cardDatabase.findCardData(getCardId());

                if (cardInfo != null && cardInfo.getVisaCardData() != null) {
                    transactionTimeCounter = cardInfo.getVisaCardData().sequenceCounter;

                    // get transaction specific data
                    final StringBuilder stringBuilder = new StringBuilder();

                    // Worked example: if the index's hex text is "0A1B", the counter is 12 and the
                    // last TVL entry of the first card key is "X", the MAC input is the bytes of
                    // "0A1B12X". With no TVL entries the input is "0A1B12".
                    stringBuilder.append(
                            ByteData.wrap(nextCredentialData.getAccountParametersIndex()).toHex());

                    stringBuilder.append(transactionTimeCounter);
                    LinkedList<String> tvl = transactionCredentials[0].getTvl();
                    if (tvl != null && !tvl.isEmpty()) {
                        stringBuilder.append(tvl.getLast());
                    }
                    // The MAC uses the contactless MD session key of the same credential whose
                    // index went into the input. getBytes uses the platform default charset.
                    encryptedTransactionTime = ByteData.wrap(crypto.sessionMac(
                                    stringBuilder.toString().getBytes(),
                                    nextCredentialData.getSessionKeyContactlessMd()));
                }
            }
        }

        // Building the bundle also marks unsent logs as sent and saves them, so that change is
        // stored as soon as the payload is built.
        final TransactionLogs transactionLogBundle = buildTransactionLogBundle(this.cardDatabase);

        return payloadBuilder.buildDescription(getCardId(), getPaymentNetwork(), encryptedTransactionTime,
                transactionTimeCounter, transactionCredentials, transactionLogBundle);
    }


    // CARD METHODS //

    @Override
    public void notifyCardSelected() {
        this.contactlessController.onMessage(this.cardId);
    }

    /**
     * Loads the next transaction credential in the background.
     */
    @Override
    public void clearSession() {
        // launch transaction credentials loader thread
        final HandlerThread credentialsHandler = new CredentialsLoaderThread();
        // Returns at once. The thread ends after a single load, so the cache may still be empty on
        // the next getDataPackage call, which then loads directly.
        credentialsHandler.start();
    }

    @Nullable
    @Override
    public Long getLastUsedTime() {
        try {
            return this.cardDatabase.getCardTimestamp(getCardId());

        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to get earliest transaction credential timestamp for card id.");
        }

        // A null result reports a failed lookup, and a null stored value is passed through
        // unchanged.
        return null;
    }

    @Override
    public String getCardId() {
        return this.cardId;
    }

    @NonNull
    @Override
    public PaymentNetwork getPaymentNetwork() {
        return this.networkProvider.getPaymentNetwork();
    }

    @Override
    public Iterator<TransactionLogRecord> getTransactionLog() {
        List<TransactionLogRecord> transactionLogs = new ArrayList<>();

        try {
            transactionLogs = this.cardDatabase.getTransactionLogs(getCardId());

        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to get transaction log ids");
        }

        // On failure the iterator runs over an empty list, so callers see no logs instead of an
        // error.
        return transactionLogs.iterator();
    }

    @Nullable
    @Override
    public MeaCardState getCardState() {
        final TokenDigitizationResponse digitizationResponse = this.cardDatabase.findCard(getCardId());
        if (digitizationResponse != null) {
            return digitizationResponse.getCardState();
        }
        return null;
    }

    @Nullable
    @Override
    public Integer getTransactionCount() {
        try {
            // Only UNUSED_ACTIVE keys are counted. A failed count returns null, not 0.
            return this.cardDatabase.countSingleUseKeys(getCardId(), SingleUseKeyStatus.UNUSED_ACTIVE);

        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG,
                    e, "Failed to get transaction credentials count with status UNUSED_ACTIVE for card id.");
        }

        return null;
    }

    @Nullable
    @Override
    public MobileCardData getDataPackage()
    {
        // A cached credential is returned as it is. Otherwise loadNextCredential runs under the
        // lock, and its result is returned without being stored, so repeated calls keep loading
        // until the loader thread caches one.
        synchronized (this.lock) {
            if (this.cachedCredential == null) {
                MobileCardData credential = null;

                try {
                    credential = loadNextCredential();

                    if (credential != null) {
                        return credential;
                    }

                    Arrays.toString(this.cardDatabase.getCardKeys(getCardId()));

                } catch (MeaInternalException e) {
                    MtpLogger.logThrowable(TAG,
                            e, "Failed to get next available single use key.");
                }

                // Reached when loading returned null or threw; both cases give null.
                return credential;

            } else {
                return this.cachedCredential;
            }
        }
    }

    @Override
    public boolean isPaymentAllowed() {
        return canProcessTransaction();
    }

    @Override
    public void stopContactlessTransaction() {
        // The engine is stopped before the controller's onComplete is called.
        stopEngine();
        this.contactlessController.onComplete();
    }



    /**
     * One-shot HandlerThread that prefetches the next credential into the cache and then ends its
     * looper.
     */
    public class CredentialsLoaderThread extends HandlerThread
    {
        public CredentialsLoaderThread()
        {
            super("Transaction credentials loader");
        }

        @Override
        public void onLooperPrepared()
        {
            Thread.yield();

            // getDataPackage takes the lock by itself, and the cache is set in a second locked
            // step. A null result leaves any existing cache untouched.
            MobileCardData credential = getDataPackage();

            if (credential != null) {
                synchronized (AbstractPaymentCard.this.lock) {
                    AbstractPaymentCard.this.cachedCredential = credential;
                }
            }

            // quitSafely ends the looper, so the thread exits after this single load.
            quitSafely();
        }
    }

    /**
     * Wraps a fixed result in an outcome whose error info is always null.
     */
    public DsrpTransactionOutcome createDsrpOutcome(DsrpTransactionOutcome.Result result) {
        DsrpTransactionOutcome dsrpTransactionOutcome = new DsrpTransactionOutcome() {
            @Override
            public Result getResult() {
                return result;
            }

            @Nullable
            @Override
            public SdkError getErrorInfo() {
                return null;
            }
        };

        dsrpTransactionOutcome.getResult();
        return dsrpTransactionOutcome;
    }

    @Override
    public String setPin(CardKind cardKind) {
        // Allowed only when cardLevelPinMode is true; otherwise it logs code 501 and throws
        // IllegalStateException.
        if (!cardLevelPinMode) {
            MtpLogger.logWithCode(TAG, 501, "error in setPin");

            throw new IllegalStateException("Cannot set card pin whilst in Wallet Level Pin Mode");
        }
        return this.payloadBuilder.getCardNameFor(this.getCardId(), cardKind);
    }

    @Override
    public String changePin(CardKind cardKind) {
        // Same rule as setPin: cardLevelPinMode must be true.
        if (!cardLevelPinMode) {
            MtpLogger.logWithCode(TAG, 501, "Error in changePin");
            throw new IllegalStateException("Cannot change card pin whilst in Wallet Level Pin Mode");
        }

        return this.payloadBuilder.getCardLabelFor(this.getCardId(), cardKind);
    }

    @Override
    public void resetCard() {
        // clearKeys runs on the cached credential before the reference is dropped. The next
        // getDataPackage then loads afresh.
        synchronized (this.lock) {
            MobileCardData data = this.cachedCredential;
            if (data != null) {
                data.clearKeys();
            }
            this.cachedCredential = null;
        }
    }

    @Nullable
    @Override
    public String replenishCredentials(final boolean wasUsedInTransaction) throws MeaInternalException, MeaCryptoException
    {
        // Example: with wasUsedInTransaction false and isSyncRequired false the result is null.
        // With wasUsedInTransaction true the payload is always built, whatever the policy says.
        if (!wasUsedInTransaction && !this.decisionPolicy.isSyncRequired(this)) {
            return null;
        }

        return buildCardPayload();
    }

    @NonNull
    @Override
    public CardCvmModel evaluateCvm(final PaymentContext intent)
    {
        final CardCvmModel cvm = createCardCvmModel(intent);

        cvm.toString();

        return cvm;
    }

    @Override
    public CardholderValidator getCardholderValidator() {
        final CardholderValidator cvm = createCardholderValidator();
        cvm.toString();

        return cvm;
    }

    @Override
    public void applyInput(final TransactionLogRecord2 log) throws InvalidInputException
    {
        // Logs for other cards are rejected with code 501 before anything is written; the match is
        // an exact, case-sensitive string comparison.
        if (!getCardId().equals(log.getTokenUniqueReference())) {
            MtpLogger.logWithCode(TAG, 501, "error in addTransactionLog");
            throw new InvalidInputException("Card Id does not match Card Id of DbTransactionLog");
        }

        // write transaction ID to database
        try {
            // A failed save is only logged, and the method still returns normally.
            this.cardDatabase.saveCardDetails(getCardId(), log.getTransactionId(), "2.0", log);

        } catch (MeaInternalException e) {
            MtpLogger.logThrowable(TAG, e, "Failed to save transaction log for card id.");
        }
    }

    /**
     * Collects an analytics entry for every log from getAllTransactionLogs that is not yet marked
     * sent. Each one is marked, and the whole list is saved back once if any entry changed.
     * Returns null when there are no logs at all, and a bundle with an empty list when every log
     * was already sent.
     */
    @Nullable
    private static TransactionLogs buildTransactionLogBundle(final CardDatabase cardDatabase) throws MeaInternalException
    {
        final List<TransactionLogRecord> dbTransactionLogs = cardDatabase.getAllTransactionLogs();
        final ArrayList<TransactionLogEntry> transactionLogs = new ArrayList<>();

        if (dbTransactionLogs != null && !dbTransactionLogs.isEmpty()) {
            boolean storeTransactionIdList = false;

            for (TransactionLogRecord dbLogEntry : dbTransactionLogs) {
                TransactionLogRecord2 transactionLog= dbLogEntry.getTransactionData();
                if(!transactionLog.getAnalyticsSent()) {
                    transactionLogs.add(new TransactionLogEntry(transactionLog));

                    // mark transaction as sent
                    transactionLog.markAnalyticsSent();

                    storeTransactionIdList = true;
                }
            }

            if (storeTransactionIdList) {
                cardDatabase.saveTransactionLogs(dbTransactionLogs);
            }

            return new TransactionLogs(transactionLogs);
        } else {
            return null;
        }
    }

    /**
     * Backs evaluateCvm and must not return null.
     */
    @NonNull
    public abstract CardCvmModel createCardCvmModel(PaymentContext intent);

    /**
     * Backs getDataPackage on a cache miss; null means no credential is available.
     */
    public abstract MobileCardData loadNextCredential() throws MeaInternalException;

    /**
     * Called by transform after the engine has been built, when a build was needed.
     */
    public abstract byte[] processCommand(byte[] command) throws ApduProcessingException;

    public abstract CardholderValidator createCardholderValidator();

    /**
     * Backs isPaymentAllowed.
     */
    public abstract boolean canProcessTransaction();

    @VisibleForTesting
    public abstract boolean isEngineInitialized();

    public abstract void stopEngine();

    /**
     * Called by transform only when isEngineInitialized returns false.
     */
    public abstract void buildEngine() throws MeaCardException, MeaCryptoException;

    @Override
    public byte[] transform(final byte[] data) throws ApduProcessingException
    {
        // The engine is built lazily on the first command. If the build fails, the error is logged
        // and processCommand still runs, against whatever state the engine is in.
        if (!isEngineInitialized()) {
            try {
                buildEngine();
            } catch (MeaCardException | MeaCryptoException e) {
                MtpLogger.logThrowable(TAG, e, "Failed to build payment card engine while processing APDU command.");
            }
        }

        return processCommand(data);
    }

    @Override
    public void updateKeyStatus(final int sukMdIndex, final SingleUseKeyStatus status) {
        // The timestamp is taken before waiting for the lock, so it records when the call was
        // made, not when the write happened.
        final String dateUsed = DateUtils.formatDate(new Date(System.currentTimeMillis()));

        synchronized (this.lock) {
            try {
                // Writing under the lock keeps status changes from interleaving with cache loads
                // and resets.
                this.cardDatabase.updateCardStatus(getCardId(), sukMdIndex, status.getValue(), dateUsed);

            } catch (MeaInternalException e) {
                MtpLogger.logThrowable(TAG,
                        e, "Failed to update transaction credential status for card id.");
            }
        }
    }
}
