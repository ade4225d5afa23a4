/*
 * Turns card and wallet requests into commands built by TransactionFactory, queues them, and
 * relays each command's completion or failure callback to the ActionListener, logging an error
 * code for failures. initialize must run first, since it creates the factory, the queue, the
 * session store and the profile map that the other methods use. Push notifications are decrypted
 * and stored as session data, then the queue is processed and any pending action becomes a new
 * command. After a provisioning or reprovisioning result, the card's profile is held in
 * profilesByCardId until the follow-up notify command completes or fails.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

class RemoteCommunicationManager implements CardDescriptionFactory,
                                            TransactionListener,
                                            RequestProcessor
{
    private static final String TAG = "k1";

    /**
     * Builds every command this class sends; it is created with this instance as its listener, so
     * command callbacks come back here.
     */
    private TransactionFactory commandFactory;
    /**
     * Receives commands through describe; enqueueCommand adds a size limit, while result and
     * push-driven commands are described directly.
     */
    private CommandContext commandQueue;

    private PushSessionParser notificationParser;
    /**
     * Session store shared by the queue and the factory; parsePushNotification adds each decrypted
     * session to it.
     */
    private SessionManager pushDataHandler;
    private ActionListener cardListener;
    /**
     * Profiles keyed by card id, filled by notifyResult and notifyResult2 and emptied when the
     * matching notify command completes or fails.
     */
    private Map<String, PaymentNetworkProvider> profilesByCardId;

    public RemoteCommunicationManager()
    {
        super();
    }

    /**
     * Ignores this callback.
     */
    @Override
    public void notifyEvent(Command lastCommand, String currentEvent, String providerType)
    {
    }

    /**
     * Throws HttpRequestException before any dispatch when the notification cannot be decrypted;
     * otherwise the session's pending action is dispatched after the queue has been processed.
     */
    public void handlePushNotificationEntry(EncryptedResponse response,
                                            Gson notificationVisitor) throws HttpRequestException
    {
        CmsDSessionData sessionData = parsePushNotification(response, notificationVisitor);
        dispatchPendingAction(sessionData.getTokenUniqueReference(), sessionData.getPendingAction());
    }

    /**
     * Calling it again replaces the queue, factory and session store and starts an empty profile
     * map, so any profile still waiting is dropped.
     */
    public void initialize(CryptoService cryptoService,
                           HttpRequestSender remoteReporter,
                           ActionListener actionCallbacks,
                           CommandListener cmsDCommandCallbacks,
                           CommandExecutor commandExecutor,
                           Clock clock)
    {
        pushDataHandler = new SessionManager();
        commandQueue = new RequestQueueImpl(this, pushDataHandler);
        profilesByCardId = new ConcurrentHashMap<>();
        cardListener = actionCallbacks;
        notificationParser = new PushSessionParser(cryptoService, cmsDCommandCallbacks);
        commandFactory = new TransactionFactory(remoteReporter,
                                                cryptoService,
                                                this,
                                                pushDataHandler,
                                                commandExecutor,
                                                cmsDCommandCallbacks,
                                                clock);
    }

    /**
     * The command is prepared and handed back to the caller, not queued here.
     */
    @Override
    public RequestSessionCommand createSessionCommand()
    {
        RequestSessionCommand command = commandFactory.createDefault();
        command.prepare();
        return command;
    }

    /**
     * Authenticated request with a null label. Like the other request methods, it returns the new
     * command's id even when enqueueCommand cancelled it for a full queue.
     */
    @Override
    public String getCardName(CardKind type)
    {
        Command command = commandFactory.createAuthenticatedRequest(null, type);
        enqueueCommand(command);
        return command.getId();
    }

    /**
     * Keyed request for the given card id.
     */
    @Override
    public String getCardNameFor(String cardId, CardKind type)
    {
        Command command = commandFactory.createKeyedRequest(cardId, type);
        enqueueCommand(command);
        return command.getId();
    }

    /**
     * Authenticated request carrying the label.
     */
    @Override
    public String getCardLabelFor(String label, CardKind kind)
    {
        Command command = commandFactory.createAuthenticatedRequest(label, kind);
        enqueueCommand(command);
        return command.getId();
    }

    /**
     * Keyed request with no card id.
     */
    @Override
    public String getCardLabel(CardKind type)
    {
        Command command = commandFactory.createKeyedRequest(null, type);
        enqueueCommand(command);
        return command.getId();
    }

    @Override
    public String getCredentialsLabel(String providerType, CredentialRecord2[] state)
    {
        Command command = commandFactory.createApplicationRequest(providerType, state);
        enqueueCommand(command);
        return command.getId();
    }

    @Override
    @NonNull
    public String getNetworkName(String paymentNetworkId)
    {
        Command command = commandFactory.createSimpleRequest(paymentNetworkId);
        enqueueCommand(command);
        return command.getId();
    }

    /**
     * Only the card id reaches the listener, as a warning; details are dropped.
     */
    @Override
    public void notifyUpdate(Command command, String cardId, String details)
    {
        cardListener.notifyWarning(cardId);
    }

    /**
     * Stores the profile before describing the result command so notifyComplete can find it; the
     * command is described directly and so skips the queue-size limit in enqueueCommand.
     */
    @Override
    public void notifyResult(Command command, PaymentNetworkProvider profile, String cardId)
    {
        profilesByCardId.put(cardId, profile);
        NotifyProvisioningResultCommand resultCommand =
                commandFactory.createRecordRequest(pushDataHandler,
                                                   cardId,
                                                   null,
                                                   null,
                                                   "SUCCESS");
        commandQueue.describe(resultCommand);
    }

    /**
     * Removes the stored profile after notifying, so a failed result command leaves nothing held
     * for that card.
     */
    @Override
    public void notifyFailure2(Command command, String cardId, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onNotifyProvisioningResultCommandFailed(): cardId= %s, errorCode= %s)",
                              cardId,
                              errorCode);
        cardListener.notifyFailure(cardId, errorCode, message, cause);
        profilesByCardId.remove(cardId);
    }

    /**
     * Failure without a card id, reported through the listener's card-less notifyError.
     */
    @Override
    public void notifyFailure(Command command, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onRequestSessionCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyError(errorCode, message, cause);
    }

    @Override
    public void notifyRetry(Command command, String cardId, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG, errorCode.getMeaErrorCode(), "onProvisionCommandFailed(errorCode= %s)", errorCode);
        cardListener.notifyFailure(cardId, errorCode, message, cause);
    }

    /**
     * Ignores the card id and calls the listener's notifyCancelled.
     */
    @Override
    public void notifyUpdate(Command command, String cardId)
    {
        cardListener.notifyCancelled();
    }

    @Override
    public void notifyProgress(Command command, String cardId, String details)
    {
        cardListener.notifyProgress(cardId);
    }

    /**
     * Unlike most failure callbacks, this also passes the command id to the listener.
     */
    @Override
    public void notifyFailure3(Command command, String cardId, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG, errorCode.getMeaErrorCode(), "onDeleteTokenCommandFailed(errorCode= %s)", errorCode);
        cardListener.notifyFailure(cardId, command.getId(), errorCode, message, cause);
    }

    /**
     * Also passes the command id, through notifyError instead of notifyFailure.
     */
    @Override
    public void notifyFailure(Command command, String cardId, CmsDErrorCode errorCode, String message,
            Exception cause)
    {
        MtpLogger.logWithCode(TAG, errorCode.getMeaErrorCode(), "onReplenishCommandFailed(errorCode= %s)", errorCode);
        cardListener.notifyError(cardId, command.getId(), errorCode, message, cause);
    }

    @Override
    public void notifyCardsLoaded(Command cmd, String action, String providerType, @NonNull PaymentNetwork paymentNetwork,
            @NonNull List<MobileCardData> cards)
    {
        cardListener.notifyCardsLoaded(action, providerType, paymentNetwork, cards);
    }

    /**
     * Only logs; the listener is not told of this failure.
     */
    @Override
    public void notifyTimeout(Command command,
                              String cardId,
                              CmsDErrorCode errorCode,
                              String message,
                              @Nullable Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onNotifyReplenishResultCommandFailed(errorCode= %s)",
                              errorCode);
    }

    /**
     * Reprovisioning counterpart of notifyResult, built with createDeviceRequest; notifyStarted
     * later takes the stored profile.
     */
    @Override
    public void notifyResult2(Command command, PaymentNetworkProvider profile, String cardId)
    {
        profilesByCardId.put(cardId, profile);
        NotifyReprovisioningResultCommand resultCommand =
                commandFactory.createDeviceRequest(pushDataHandler,
                                                   cardId,
                                                   null,
                                                   null,
                                                   "SUCCESS");
        commandQueue.describe(resultCommand);
    }

    @Override
    public void notifyCancelled(Command command, String cardId, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onReprovisionCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyError(cardId, errorCode, message, cause);
    }

    @Override
    public void notifyEvent(Command command, String cardId)
    {
        cardListener.notifyCardDeleted(cardId, command.getId());
    }

    /**
     * The command is cast, so it must be a NotifyReprovisioningResultCommand. Its reference id
     * must match the card id stored by notifyResult2; a missing profile, including one already
     * removed by notifyAbort, raises IllegalStateException.
     */
    @Override
    public void notifyStarted(Command command)
    {
        String cardId = ((NotifyReprovisioningResultCommand) command).getReferenceId();
        PaymentNetworkProvider profile = profilesByCardId.get(cardId);
        if (profile != null)
        {
            cardListener.notifyResult2(profile, cardId);
            profilesByCardId.remove(cardId);
        }
        else
        {
            throw new IllegalStateException("ProvisionedCardId in CmsDRemoteCommunicationManager is not as received in onNotifyReprovisioningResultCommandCompleted() or DigitizedCardProfile is missing.");
        }
    }

    /**
     * Drops the held reprovisioning profile after reporting the failure.
     */
    @Override
    public void notifyAbort(Command command, String cardId, CmsDErrorCode errorCode, String message,
            Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onNotifyReprovisioningResultCommandFailed(): cardId= %s, errorCode= %s)",
                              cardId,
                              errorCode);
        cardListener.notifyError(cardId, errorCode, message, cause);
        profilesByCardId.remove(cardId);
    }

    /**
     * Ignores both arguments and calls the listener's notifyDone.
     */
    @Override
    public void notifyProgress(Command command, String cardId)
    {
        cardListener.notifyDone();
    }

    /**
     * The counter is passed to the listener unchanged, as in notifyEvent2.
     */
    @Override
    public void notifyEvent(String cardId, int counter, Command command, CmsDErrorCode errorCode, String message,
            Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onChangeCardPinCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyError(cardId, counter, errorCode, message, cause);
    }

    @Override
    public void notifyDone(Command command)
    {
        cardListener.notifyRefresh();
    }

    @Override
    public void notifyEvent2(String cardId, int counter, Command command, CmsDErrorCode errorCode, String message,
            Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onSetCardPinCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyFailure(cardId, counter, errorCode, message, cause);
    }

    /**
     * Provisioning counterpart of notifyStarted: the command must be a
     * NotifyProvisioningResultCommand and its card id must have a profile from notifyResult, else
     * IllegalStateException. The profile is removed only after the listener has been called.
     */
    @Override
    public void notifyComplete(Command command)
    {
        String cardId = ((NotifyProvisioningResultCommand) command).getCardId2();
        PaymentNetworkProvider profile = profilesByCardId.get(cardId);
        if (profile == null)
        {
            throw new IllegalStateException("ProvisionedCardId in CmsDRemoteCommunicationManager is not as received in onNotifyProvisioningResultCommandCompleted() or DigitizedCardProfile is missing.");
        }
        cardListener.notifyResult(profile, cardId);
        profilesByCardId.remove(cardId);
    }

    @Override
    public void notifyEvent(int counter, Command command, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onChangeWalletPinCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyError(counter, errorCode, message, cause);
    }

    @Override
    public void notifyFailure(int counter, Command command, CmsDErrorCode errorCode, String message, Exception cause)
    {
        MtpLogger.logWithCode(TAG,
                              errorCode.getMeaErrorCode(),
                              "onSetWalletPinCommandFailed(errorCode= %s)",
                              errorCode);
        cardListener.notifyFailure(counter, errorCode, message, cause);
    }

    @Override
    public void notifyEvent(String id, String status)
    {
        cardListener.notifyEvent(id, status);
    }

    @Override
    public void notifyInfo(String id)
    {
        cardListener.notifyCardChanged(id);
    }

    /**
     * More than 10 queued commands rejects the new one: at size 10 it is still described, while at
     * 11 it is marked TOO_MANY_COMMANDS_IN_QUEUE and cancelled instead of queued.
     */
    private void enqueueCommand(Command command)
    {
        if (commandQueue.getQueueSize() > 10)
        {
            Command currentCommand = commandQueue.getCurrentCommand();
            if (currentCommand != null)
            {
                currentCommand.getRequestId();
            }

            command.setState(CommandState.TOO_MANY_COMMANDS_IN_QUEUE);
            command.cancel();
        }
        else
        {
            commandQueue.describe(command);
        }
    }

    /**
     * A null or unhandled action does nothing. PROVISION and RE_PROVISION queue a new command for
     * the reference id. RESET_MOBILE_PIN queues nothing: it notifies the listener with the id, or
     * through notifyStarted when the id is null, and then clears the whole queue.
     */
    private void dispatchPendingAction(String cmsDReferenceId, @Nullable PendingAction action)
    {
        Command command = null;
        if (action != null)
        {
            switch (action)
            {
                case PROVISION:
                    command = commandFactory.createTokenRequest(cmsDReferenceId);
                    break;
                case RE_PROVISION:
                    command = commandFactory.createSessionRequest(cmsDReferenceId);
                    break;
                case RESET_MOBILE_PIN:
                    if (cmsDReferenceId != null)
                    {
                        cardListener.notifyInfo(cmsDReferenceId);
                    }
                    else
                    {
                        cardListener.notifyStarted();
                    }
                    commandQueue.clearQueue();
                    break;
                default:
                    break;
            }
        }

        // Described directly, so the queue-size limit does not apply.
        if (command != null)
        {
            commandQueue.describe(command);
        }
    }

    /**
     * Adds the session before processing the queue, so commands waiting on session data can
     * proceed. A CmsDException becomes an HttpRequestException whose message carries the original
     * message and error code.
     */
    private CmsDSessionData parsePushNotification(EncryptedResponse notificationData,
                                                  Gson notificationVisitor)
                                                                                         throws HttpRequestException
    {
        try
        {
            ReplenishSlot data = notificationParser.decryptSession(notificationData, notificationVisitor);
            pushDataHandler.addSession(data);
            commandQueue.processQueue();
            return data.getSession();
        }
        catch (CmsDException e)
        {
            MtpLogger.logThrowable(TAG, e, "Unable to parse push notification data.");
            throw new HttpRequestException("Unable to parse push notification data: " +
                                                   e.getMessage() + " " + "errorCode: " + e.getErrorCode());
        }
    }

    /**
     * Queued through enqueueCommand like the other requests; the nullable arguments go to
     * createNetworkRequest unchanged.
     */
    @NonNull
    @Override
    public String buildDescription(String cardId, @NonNull PaymentNetwork paymentNetwork, @Nullable ByteData byteData,
            @Nullable Integer atcValue, @Nullable CredentialRecord2[] credentials, @Nullable TransactionLogs transactionLogs)
    {
        Command command = commandFactory.createNetworkRequest(cardId,
                                                              paymentNetwork,
                                                              byteData,
                                                              atcValue,
                                                              credentials,
                                                              transactionLogs);
        enqueueCommand(command);
        return command.getId();
    }
}
