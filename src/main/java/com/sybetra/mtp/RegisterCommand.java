/*
 * Handles the POST that registers a wallet, built from a WalletRegistrationRequest. parseResponse
 * parses and validates the returned key configuration and converts the wallet and mobile key sets
 * using the random keys carried by the request. It then wraps a session id from them, stores keys
 * and session in cardDatabase, clears key buffers, records the push token and enables the
 * database. Any listed exception becomes an error result instead of propagating. deliver then
 * calls releaseRegistration on cardCipher and reports the outcome to the listener.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.Gson;

class RegisterCommand extends AbstractRequest<KeysetConfiguration> {
    private static final String TAG = "zb";
    
    private final MeaListener listener;
    @NonNull
    private final CryptoOperations crypto;
    @NonNull
    private final CardRequestHandler cardCipher;
    private final String pushToken;

    public RegisterCommand(@NonNull CardRequestHandler cardCipher, @NonNull CardDatabase ldeService,
                    @NonNull CryptoOperations crypto, @NonNull Gson credentialsVisitor,
                    @NonNull DeviceInfo deviceInfo, @NonNull CvmMethod cvmMethod,
                    @Nullable String pushToken, @NonNull String requestId, @Nullable MeaListener listener) throws MeaInternalException {
        // The request body goes to the superclass, and parseResponse later reads it back through
        // getRemoteDataCommand to reach its random keys and device key set.
        super(ldeService, crypto, credentialsVisitor, new WalletRegistrationRequest(crypto, ldeService, credentialsVisitor, pushToken, deviceInfo, cvmMethod, requestId));
        this.cardCipher = cardCipher;
        this.crypto = crypto;
        this.listener = listener;
        this.pushToken = pushToken;
    }

    @Override
    @WorkerThread
    public ApiResult<KeysetConfiguration, MeaError> parseResponse(String requestId, String registerResponse) {
        try {
            KeysetConfiguration jsonObject = parseJsonResponse(registerResponse, KeysetConfiguration.class);
            if (jsonObject == null) {
                throw new ResponseParseException("Response data is null.");
            }

            jsonObject.validate();

            // This cast holds because the constructor always hands a WalletRegistrationRequest to
            // the superclass.
            WalletRegistrationRequest request = (WalletRegistrationRequest) getRemoteDataCommand();
            // Both random keys are needed to convert the received keys, so a missing one ends the
            // call as a configuration error before any conversion.
            if (request.getWalletRandomKey() == null || request.getMobileRandomKey() == null) {
                throw new ConfigurationException(TAG, "Communication parameters are missing.");
            }

            WalletKeyset walletKeyset = jsonObject.getWalletKeySet();
            KeysetRecord keysetRecord = jsonObject.getMobileKeySet();

            // Converted keys are written back into the configuration, so the record saved below
            // holds the converted keys, not the ones received.
            WalletKeys sourceKeys = crypto.transformWalletKeys(request.getWalletRandomKey(), walletKeyset.getWalletKeys());
            walletKeyset.setWalletKeys(sourceKeys);

            KeySet sdkKeys = crypto.transformKeySet(request.getMobileRandomKey(), keysetRecord.getKeySet());
            keysetRecord.setKeys(sdkKeys);

            ByteData sessionId = crypto.wrapKey(jsonObject.getWalletSessionCode(),
                    sourceKeys.getTransportKey(), sourceKeys.getMacKey());

            // A null wrapper, null data or an empty result stops the call here, before anything is
            // stored.
            if (sessionId == null || sessionId.getData() == null || sessionId.isEmpty()) {
                throw new ConfigurationException("Session id is missing.");
            }

            DeviceKeySet deviceKeySet = request.getDeviceKeySet();
            if (deviceKeySet == null) {
                throw new ConfigurationException("Device keys are missing.");
            }
            jsonObject.getRemoteManagementUrl();

            // The settings and then the session key are saved, and only after both saves return
            // are the buffers cleared and the database enabled. A save that throws leads straight
            // to the error result.
            CardProfileRecord keys = new CardProfileRecord(keysetRecord, walletKeyset, deviceKeySet);
            cardDatabase.saveSettings(keys);
            cardDatabase.saveLdeKey(sessionId, jsonObject.getRemoteManagementUrl());

            sourceKeys.clear();
            sdkKeys.wipeKeys();
            deviceKeySet.clear();
            sessionId.clear();

            // The push token is recorded as the last successfully updated one only once keys and
            // session are stored.
            PreferencesManager.getInstance().putString("LAST_SUCCESSFULLY_UPDATED_PUSH_SERVICE_TOKEN", pushToken);
            cardDatabase.setEnabled(true);
            // The response's own session code and key sets are cleared before the object is
            // returned as the result value.
            jsonObject.getWalletSessionCode().clear();
            jsonObject.getWalletKeySet().getWalletKeys().clear();
            jsonObject.getMobileKeySet().getKeySet().wipeKeys();

            // requestId travels in the message field on both the success and the error result.
            return new ApiResult<KeysetConfiguration, MeaError>().setValue(jsonObject).setMessage(requestId);
        } catch (MeaCryptoException | MeaInternalException | InvalidInputException | ConfigurationException
                | ResponseParseException | ResponseDataException | IOException e) {
            // Each listed failure, from parsing through crypto and storage, is mapped with
            // requestId by ErrorMapper2 into the result.
            return new ApiResult<KeysetConfiguration, MeaError>().setError(ErrorMapper2.toMeaError(e, requestId))
                    .setMessage(requestId);
        }
    }

    @Override
    public FlaggedValue getRequestLog() {
        return Endpoint.INSTANCE;
    }

    @Override
    public MeaHttpMethod getHttpMethod() {
        return MeaHttpMethod.POST;
    }
    
    @Override
    public void deliver(ApiResult<KeysetConfiguration, MeaError> result) {
        // releaseRegistration runs before the listener check, so it happens for every delivered
        // result, including when no listener is set.
        cardCipher.releaseRegistration();

        if (listener != null) {
            // A null result reports error 501. A successful result whose value is null calls
            // neither callback.
            if (result == null) {
                listener.onFailure(new SdkError(501, "Register request error."));
            } else if (result.hasError()) {
                listener.onFailure(result.getErrorValue());
            } else {
                KeysetConfiguration configuration = result.getValue();
                if (configuration != null) {
                    listener.onSuccess();
                }
            }
        }
    }
}
