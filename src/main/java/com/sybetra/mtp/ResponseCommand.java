package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import unnamed.if1;
import unnamed.pf1;
import unnamed.rd1;
import unnamed.yf1;
import unnamed.z11;

@SuppressWarnings({"WeakerAccess", "unused"})
abstract class ResponseCommand<R> extends BaseRequest<R, MeaError> {

    private static final String TAG = "ab";

    @NonNull
    private final WspErrorMapper wspErrorMapper = new WspErrorMapper();

    private final z11 credentialsVisitor;

    protected final CardDatabase cardDatabase;

    public ResponseCommand(@NonNull final CardDatabase cardDatabase,
            @NonNull final CryptoOperations cryptoOperations,
            @NonNull final z11 credentialsVisitor, @NonNull final RemoteDataCommand cache)
            throws MeaInternalException {
        // No statement may run before super, so the cipher is attached to cache inline. Whatever
        // setRemoteDataCryptor returns is what WspDataRequest wraps.
        super(new WspDataRequest(cardDatabase.getStoredKey(),
                        cache.setRemoteDataCryptor(
                                new PayloadCipher(cardDatabase, cryptoOperations))),
                new RemoteEndpoint(cryptoOperations, 1, "https://wsp.payments.example"),
                new AccessTokenProvider(cardDatabase.getContext()), new JsonSerializer(),
                new RequestErrorMapper(), credentialsVisitor);
        this.cardDatabase = cardDatabase;
        this.credentialsVisitor = credentialsVisitor;
    }

    @Nullable
    public <T> T parseJsonResponse(final String data, final Class<T> bodyType)
            throws MeaCryptoException, MeaInternalException, InvalidInputException,
            ConfigurationException, IOException {

        // Encrypted payloads are decrypted first, and only their inner data is parsed. Plain
        // payloads are parsed as given.
        if (getRemoteDataCommand().isEncrypted()) {

            final WspData wspData = getRemoteDataCommand()
                    .getRemoteDataCryptor()
                    .decryptResponse(data);

            return super.parseJson(wspData.getData(), bodyType, credentialsVisitor);
        }

        return super.parseJson(data, bodyType, credentialsVisitor);
    }

    @Override
    public String getBaseUrl() {
        // The request log id is the last path segment, so each request has its own URL.
        return "https://wsp.payments.example/wsp/wallet/v2/" + getRequestLog().getId();
    }

    public RemoteDataCommand getRemoteDataCommand() {
        return ((WspDataRequest) getCache()).getWspData();
    }

    @Override
    @WorkerThread
    public ApiResult<R, MeaError> buildResponse(final HttpResponse response) {
        // Declared outside the try so that a parse failure after the id was read still reports it.
        String responseId = null;

        try {
            final WspResponse wspResponse = parseBytes(response.getBody(), WspResponse.class, credentialsVisitor);

            responseId = wspResponse.getResponseId();

            // Errors reported by the service stop here, and processRequest is not called.
            if (wspResponse.hasErrors()) {
                return new ApiResult<R, MeaError>()
                        .setError(wspErrorMapper.mapError(wspResponse))
                        .setMessage(responseId);
            }

            final rd1 wspProfileResponse = wspResponse.getData();
            String bodyInfo;

            // A response with no data gives an empty bodyInfo rather than null.
            if (null == wspProfileResponse) {
                bodyInfo = "";
            } else if (wspProfileResponse instanceof if1 && !(wspProfileResponse instanceof pf1)) {
                bodyInfo = wspProfileResponse.toString();
            } else {
                bodyInfo = wspProfileResponse.g();
            }

            return processRequest(wspResponse.getResponseId(), bodyInfo);

        } catch (final yf1 | IOException | UnsupportedOperationException e) {
            MtpLogger.logWithCode(TAG, 507,
                    "Failed to parse response JSON. message=%s", e.getMessage());
            return new ApiResult<R, MeaError>()
                    .setError(new SdkError(507, "Failed to parse response JSON."))
                    .setMessage(responseId);
        }
    }

    // Called only for responses without errors, with the service's response id.
    @WorkerThread
    public abstract ApiResult<R, MeaError> processRequest(final String responseId, final String bodyInfo);
}
