package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;
import unnamed.MessageFormatter;

/**
 * Requests a card profile from the provision path and maps it to a PaymentNetworkProvider. Every
 * failure path here passes REMOVE_FROM_QUEUE, so the listener is always told.
 */
class ProvisionCommand extends BaseCommand<CardProfileData> {

    private static final String TAG = "h8";

    private String requestId;

    public ProvisionCommand(
            final String requestId,
            final String id,
            final HttpRequestSender httpRequestSender,
            final CryptoService cryptoService,
            final SessionManager sessionManager,
            final CommandExecutor commandExecutor,
            final TransactionListener transactionListener,
            final CommandListener callback,
            final Clock clock) {

        super(id, httpRequestSender, cryptoService, sessionManager, commandExecutor, transactionListener, callback, clock);
        this.requestId = requestId;
    }

    @Nullable
    @Override
    public CardProfileData parseResponse(Gson gson, byte[] encryptedData) throws IOException {
        return CardProfileData.fromJson(gson, encryptedData);
    }

    @Override
    public void cancel() {
        // Queue-limit and duplicate cancellations report COMMAND_CANCELED but leave the state and
        // failure action as they are. Only other cancellations mark the command CANCELED and
        // remove it from the queue.
        if (getState() == CommandState.TOO_MANY_COMMANDS_IN_QUEUE) {
            callback.notifyRetry(this, requestId, CmsDErrorCode.COMMAND_CANCELED, "Too many commands already in queue.", null);
        } else if (getState() == CommandState.DUPLICATE) {
            callback.notifyRetry(this, requestId, CmsDErrorCode.COMMAND_CANCELED, "Duplicate Request.", null);
        } else {
            setState(CommandState.CANCELED);
            callback.notifyRetry(this, requestId, CmsDErrorCode.COMMAND_CANCELED, "Provision command cancelled or Could not get a valid session from CMS-D.", null);
            this.failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
        }
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getPath() {
        return "/paymentapp/1/0/provision";
    }

    @Override
    public void onSuccess(@Nullable CardProfileData response) {
        // A null profile counts as a remote data error, not a success.
        if (response == null) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR,
                    MessageFormatter.concat("Command ", TAG, " response is null"), null);

            return;
        }
        // Keys are read from the management config when the response arrives, not when the request
        // was sent.
        CardProfileRecord config             = managementService.getManagementConfig();
        KeysetRecord      keySet             = config.getKeyset();
        DeviceKeySet      deviceKeySet       = config.getDeviceKeySet();

        // Checked before the mobile keys are read below; failing here reports MOBILE_KEYS_MISSING.
        if (!managementService.isCommunicationParamsValid(keySet)) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING,
                    "Failed to process provision response", null);

            return;
        }

        ByteData iccKekByteData = response.getIccKek();
        // A missing or empty ICC KEK is passed on as null rather than as an empty block.
        RawDataBlock iccKek       = (iccKekByteData == null || iccKekByteData.isEmpty())
                ? null
                : new RawDataBlock(iccKekByteData.getData());

        ByteData mppKeysetPrivateKey  = keySet.getMobileKeys().getPrivateKey();
        // The device key set is optional; without it the issuer encryption key is null.
        ByteData issuerEncryptionKey = deviceKeySet != null ? deviceKeySet.getPrivateEncryptionKey() : null;
        PaymentNetworkProvider paymentNetworkProvider;

        try {
            paymentNetworkProvider = CardProfileMapper2.createCardProfile(
                        response.getCardProfile(), iccKek, mppKeysetPrivateKey, issuerEncryptionKey, cryptoService);
        } catch (ConfigurationException | MeaCryptoException ex) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.INTERNAL, ex.getMessage(), ex);

            return;
        }
        // State and success action are set before notifying, so the listener sees a finished
        // command.
        setState(CommandState.SUCCESS);
        this.successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyResult(this, paymentNetworkProvider, requestId);
    }

    @Override
    public void onFailure(CommandFailureAction action, CmsDErrorCode errorCode,
                             String errorMessage, @Nullable Exception cause) {
        // Error code, state and action are recorded even when no callback follows. Only
        // REMOVE_FROM_QUEUE notifies the listener.
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = action;

        if (action == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyRetry(this, requestId, errorCode, errorMessage, cause);
        }
    }

    @Override
    public void execute(Gson gson) {
        try {
            TokenReferenceRequest provisionRequest = new TokenReferenceRequest(requestId, getId());
            provisionRequest.toString();
            EncryptedRequestBody request = createRequest(provisionRequest.serialize(gson));
            byte[]      bytes   = request.send(gson);

            parseResponse(gson, bytes);
        } catch (HttpException ex) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR,
                    "Failed to execute Provision HTTP request.", ex);

        } catch (MeaCryptoException ex) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED,
                    "Failed to execute provision command.", ex);

        } catch (CmsDException ex) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, ex.getErrorCode(), ex.getMessage(), ex);

        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR,
                        e.getMessage(), e);
        }
    }
}
