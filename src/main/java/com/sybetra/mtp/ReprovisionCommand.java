/*
 * A queued command that asks the remote service to reprovision one card. execute serializes a
 * token reference request for the card and this command's id, wraps it with createRequest and
 * sends it as a POST to the reprovision path. The parsed CardProfileData goes to onSuccess, which
 * needs valid communication keys. It decodes the card profile with the keyset's data encryption
 * key, the optional device private encryption key and the optional ICC KEK, then hands it to
 * notifyResult2. Every onFailure call in this class passes REMOVE_FROM_QUEUE, so each failure also
 * notifies the callback.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.gson.Gson;

class ReprovisionCommand extends BaseCommand<CardProfileData> {

    private static final String TAG = "d9";

    private String cardId;

    public ReprovisionCommand(
            String cardId,
            String id,
            HttpRequestSender httpRequestSender,
            CryptoService cryptoService,
            SessionManager sessionManager,
            CommandExecutor commandExecutor,
            TransactionListener callback,
            CommandListener commandListener,
            Clock clock) {

        super(id,
                httpRequestSender,
                cryptoService,
                sessionManager,
                commandExecutor,
                callback,
                commandListener,
                clock);

        this.cardId = cardId;

    }

    @Override
    @Nullable
    public CardProfileData parseResponse(Gson visitor, byte[] responseBytes) throws IOException {
        return CardProfileData.fromJson(visitor, responseBytes);
    }

    @Override
    public void cancel() {
        // The TOO_MANY_COMMANDS_IN_QUEUE and DUPLICATE states only notify, keeping their state and
        // failure action; any other state becomes CANCELED and is marked for removal from the
        // queue.
        if (getState() == CommandState.TOO_MANY_COMMANDS_IN_QUEUE) {
            callback.notifyCancelled(
                    this,
                    cardId,
                    CmsDErrorCode.COMMAND_CANCELED,
                    "Too many commands already in queue.",
                    null);
        } else if (getState() == CommandState.DUPLICATE) {
            callback.notifyCancelled(this, cardId, CmsDErrorCode.COMMAND_CANCELED, "Duplicate Request.", null);
        } else {
            setState(CommandState.CANCELED);
            callback.notifyCancelled(
                    this,
                    cardId,
                    CmsDErrorCode.COMMAND_CANCELED,
                    "Provision command cancelled or Could not get a valid session from CMS-D.",
                    null);

            failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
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
        return "/paymentapp/1/0/reprovision";
    }

    @Override
    public void onSuccess(@Nullable CardProfileData response) {

        // A missing body counts as remote data error and removes the command from the queue.
        if (response == null) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR,
                    "Command " + TAG + " response is null", null);
            return;
        }

        CardProfileRecord cryptoKeyStore = managementService.getManagementConfig();
        KeysetRecord keysetRecord = cryptoKeyStore.getKeysetRecord();
        DeviceKeySet deviceKeySet = cryptoKeyStore.getDeviceKeySet();

        // Without valid communication keys the profile cannot be decoded, so the command fails
        // with MOBILE_KEYS_MISSING before reading any key from the response.
        if (!managementService.isCommunicationParamsValid(keysetRecord)) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.MOBILE_KEYS_MISSING,
                    "Failed to process provision response", null);
            return;
        }

        ByteData iccKek = response.getIccKek();
        RawDataBlock iccKekRepresentation = null;
        // A missing or empty ICC KEK reaches the mapper as null rather than as an empty block.
        if (iccKek == null || iccKek.isEmpty()) {
            // Do nothing
        } else {
            iccKekRepresentation = new RawDataBlock(iccKek.getData());
        }

        PaymentNetworkProvider cardProfile;

        try {
            ByteData lukt = keysetRecord.getKeySet().getDataEncryptionKey();
            // The device key set may be absent, in which case the transport key passed on is null.
            ByteData transportKey = deviceKeySet != null ? deviceKeySet.getPrivateEncryptionKey() : null;
            cardProfile = CardProfileMapper2.createCardProfile(
                    response.getCardProfile(), iccKekRepresentation, lukt, transportKey, cryptoService);
        } catch (ConfigurationException | MeaCryptoException e) {

            // Decoding or configuration failures become INTERNAL, carrying the exception's
            // message.
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.INTERNAL,
                    e.getMessage(), e);
            return;
        }

        // State and success action are set before the callback, so anything that inspects the
        // command from inside notifyResult2 already sees SUCCESS.
        setState(CommandState.SUCCESS);
        successAction = CommandSuccessAction.REMOVE_FROM_QUEUE;
        callback.notifyResult2(this, cardProfile, cardId);
    }

    @Override
    public void onFailure(CommandFailureAction failureAction, CmsDErrorCode errorCode, String message, @Nullable Exception e) {
        // Error code, FAILED state and failure action are stored before any notification; with a
        // failure action other than REMOVE_FROM_QUEUE the failure is recorded without a callback.
        this.errorCode = errorCode;
        setState(CommandState.FAILED);
        this.failureAction = failureAction;

        if (this.failureAction == CommandFailureAction.REMOVE_FROM_QUEUE) {
            callback.notifyCancelled(this, cardId, errorCode, message, e);
        }
    }

    @Override
    public void execute(Gson visitor) {
        try {

            // The request pairs the card id with this command's own id.
            TokenReferenceRequest tokenRefRequest = new TokenReferenceRequest(cardId, getId());
            tokenRefRequest.toString();

            String jsonBody = tokenRefRequest.serialize(visitor);

            // The JSON body is wrapped into an EncryptedRequestBody by createRequest, and that
            // wrapper is serialized again before sending.
            EncryptedRequestBody request = createRequest(jsonBody);
            sendRequest(visitor, request.serialize(visitor));
        } catch (HttpException ioe) {
            // Each failure type keeps its own code: HTTP errors give NETWORK_ERROR, crypto errors
            // SDK_CRYPTO_OPERATION_FAILED, CmsDException its own code and message, and other
            // IOExceptions REMOTE_DATA_ERROR.
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.NETWORK_ERROR, "Failed to execute Provision HTTP request.", ioe);
        } catch (MeaCryptoException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.SDK_CRYPTO_OPERATION_FAILED, "Failed to execute provision command.", e);
        } catch (CmsDException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, e.getErrorCode(), e.getMessage(), e);
        } catch (IOException e) {
            onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, CmsDErrorCode.REMOTE_DATA_ERROR, e.getMessage(), e);
        }
    }
}
