/*
 * Queued command that changes the mobile PIN. The constructor prepares a MobilePinRequest with a
 * random request id. execute fills in the new PIN value derived from the keyset's transport key
 * and POSTs the encrypted request to the change-PIN path, and onSuccess or onFailure then set the
 * state and queue action. Results and failures reach the CommandListener as session events when a
 * session id was given, otherwise as plain progress and failure notifications.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.Gson;
import unnamed.MessageFormatter;

class SetPinCommand extends BaseCommand<SetPinResponse> {
    private static final String logTag = "v9";

    /**
     * Its getSecond value is passed to the key derivation in execute.
     */
    final CardKind cryptoProvider;
    MobilePinRequest request;
    String requestId;
    /**
     * Null when the command runs without a session; it then selects the notification path and the
     * equality rule.
     */
    @Nullable protected String sessionId2;

    public SetPinCommand(String paymentInstrumentId, HttpRequestSender httpRequestSender,
                         CryptoService cryptoService, SessionManager sessionManager,
                         CommandExecutor commandExecutor, TransactionListener transactionListener,
                         CommandListener callback, @Nullable String sessionId, CardKind cryptoProvider,
                         Clock clock) {
        super(paymentInstrumentId, httpRequestSender, cryptoService, sessionManager, commandExecutor,
                transactionListener, callback, clock);
        this.sessionId2 = sessionId;
        requestId = UUID.randomUUID().toString();
        this.cryptoProvider = cryptoProvider;
        request = new MobilePinRequest(getId(), sessionId2, requestId);
        request.toString();
    }

    @Override
    public SetPinResponse parseResponse(Gson credentialsVisitor, byte[] data) throws IOException {
        return SetPinResponse.parse(credentialsVisitor, data);
    }

    /**
     * The failure message depends on why the command is cancelled. Queue overflow and duplicate
     * keep the current state, while any other state is marked CANCELED and flagged for removal
     * from the queue.
     */
    @Override
    public void cancel() {
        if (getState() == CommandState.TOO_MANY_COMMANDS_IN_QUEUE) {
            notifyFailure(-1, CmsDErrorCode.COMMAND_CANCELED, "Too many commands already in queue.", null);
        } else if (getState() == CommandState.DUPLICATE) {
            notifyFailure(-1, CmsDErrorCode.COMMAND_CANCELED, "Duplicate Request.", null);
        } else {
            setState(CommandState.CANCELED);
            notifyFailure(-1, CmsDErrorCode.COMMAND_CANCELED, "Could not get a valid session from CMS-D.", null);
            failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
        }
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    /**
     * Equal only when the other command's session id is non-null and matches this one ignoring
     * case; two commands without session ids are unequal unless they are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SetPinCommand) {
            @Nullable String objSessionId = ((SetPinCommand) obj).sessionId2;
            if (objSessionId != null) {
                return objSessionId.equalsIgnoreCase(sessionId2);
            }

        }
        return false;
    }

    /**
     * Lower-cases with Locale.ROOT so that ids accepted by equalsIgnoreCase, such as "AbC" and
     * "abc", share a hash. Without a session id it falls back to the inherited hash.
     */
    @Override
    public int hashCode() {
        if (sessionId2 == null) {
            return super.hashCode();
        }
        return sessionId2.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/changeMobilePin";
    }

    public void reportResult() {
        if (sessionId2 == null) {
            callback.notifyProgress(this, getId());
        } else {
            callback.notifyUpdate(this, sessionId2, getId());
        }
    }

    @Override
    public void onSuccess(@Nullable SetPinResponse setPinResponse) {
        // A null response is reported as REMOTE_DATA_ERROR without changing the state or the queue
        // action.
        if (setPinResponse == null) {
            notifyFailure(0, CmsDErrorCode.REMOTE_DATA_ERROR, MessageFormatter.concat("Command ", logTag, " response is null"), null);
            return;
        }
        // The server result is matched ignoring case. "SUCCESS" marks the command SENT and reports
        // it, "INCORRECT_PIN" fails with INCORRECT_MOBILE_PIN, and anything else fails as
        // REMOTE_DATA_ERROR. Each of these three outcomes removes the command from the queue.
        if (setPinResponse.getResult().equalsIgnoreCase("SUCCESS")) {
            setState(CommandState.SENT);
            successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
            reportResult();
        } else if (setPinResponse.getResult().equalsIgnoreCase("INCORRECT_PIN")) {
            setState(CommandState.FAILED);
            failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
            notifyFailure(setPinResponse.getResultCode(), CmsDErrorCode.INCORRECT_MOBILE_PIN, "Incorrect current PIN supplied to set/change PIN request", null);
        } else {
            setState(CommandState.FAILED);
            failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
            notifyFailure(setPinResponse.getResultCode(), CmsDErrorCode.REMOTE_DATA_ERROR, MessageFormatter.concat("Command ", logTag, " returned an unexpected result"), null);
        }

    }

    /**
     * The param carries the server result code, or -1 or 0 for locally detected failures.
     */
    public void notifyFailure(int param, CmsDErrorCode errorCode, String errorMessage, @Nullable Exception exception) {
        if (sessionId2 != null) {
            callback.notifyEvent2(sessionId2, param, this, errorCode, errorMessage, exception);
        } else {
            callback.notifyFailure(param, this, errorCode, errorMessage, exception);
        }

    }


    /**
     * Records the error and FAILED state for every action, but the listener hears about it only
     * when the command is to be removed from the queue.
     */
    @Override
    public void onFailure(CommandFailureAction failureAction, CmsDErrorCode errorCode, String errorMessage, @Nullable Exception exception) {
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = failureAction;
        if (failureAction == CommandFailureAction.REMOVE_FROM_QUEUE) {
            notifyFailure(-1, errorCode, errorMessage, exception);
        }
    }

    /**
     * Stops before any crypto or network work when the keyset fails the communication check. Each
     * exception type that follows maps to its own CmsDErrorCode and removes the command from the
     * queue.
     */
    @Override
    public void execute(Gson credentialsVisitor) {
        KeysetRecord keysetRecord = managementService.getManagementConfig().getKeysetRecord();
        if (!managementService.isCommunicationParamsValid(keysetRecord)) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING, "Failed to execute set pin command", null);
            return;
        }
        try {
            setState(CommandState.EXECUTING);
            ByteData accountKey = keysetRecord.getKeySet().getTransportKey();
            // The derived bytes become the new PIN value, and they must be set before the request
            // is turned into JSON for createRequest.
            ByteArrayHolder mobilePinHolder = cryptoService.deriveSessionKey(accountKey, keyProvider, this.cryptoProvider.getSecond());

            ByteData encryptedMobilePin = ByteData.wrap(mobilePinHolder.getData());
            request.setNewMobilePin(encryptedMobilePin);
            EncryptedRequestBody httpRequest = createRequest(request.toJson());

            sendRequest(credentialsVisitor, httpRequest.serialize(credentialsVisitor));
        } catch (HttpException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, "Failed to execute Set PIN HTTP request", e);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, "Failed to execute set PIN command", e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }

}
