/*
 * Base for requests to the wallet service that produce either a parsed result or a MeaError. The
 * constructor hands BaseRequest its shared pieces: a WspDataRequest pairing the stored key with
 * the RemoteDataCommand after a PayloadCipher is set on it, plus the endpoint, token provider,
 * serializer and error mapper. buildResponse reads each HTTP body as a WspResponse envelope and
 * turns service errors or parse failures into error results. Otherwise it passes the response id
 * and the data text to the subclass's parseResponse. Subclasses call parseJsonResponse to read a
 * data body, which is decrypted first when the command is encrypted.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

@SuppressWarnings({"WeakerAccess", "unused"})
abstract class AbstractRequest<R> extends BaseRequest<R, MeaError> {

    private static final String TAG = "ab";

    // Turns a WspResponse that reports errors into the MeaError placed on the result.
    @NonNull
    private final WspErrorMapper wspErrorMapper = new WspErrorMapper();

    // The same Gson instance is passed to every parse call, so all bodies decode with one
    // configuration.
    private final Gson credentialsVisitor;

    protected final CardDatabase cardDatabase;

    public AbstractRequest(@NonNull final CardDatabase cardDatabase,
            @NonNull final CryptoOperations cryptoOperations,
            @NonNull final Gson credentialsVisitor, @NonNull final RemoteDataCommand cache)
            throws MeaInternalException {
        // setRemoteDataCryptor is called on the command with a PayloadCipher built from the card
        // database and crypto, and its return value is what WspDataRequest wraps together with the
        // stored key.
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

        // Encrypted commands have their text decrypted and the resulting bytes parsed; plain ones
        // have the text parsed as JSON directly.
        if (getRemoteDataCommand().isEncrypted()) {

            final ByteData wspData = getRemoteDataCommand()
                    .getRemoteDataCryptor()
                    .decryptResponse(data);

            return super.parseBytes(wspData.getData(), bodyType, credentialsVisitor);
        }

        return super.parseJson(data, bodyType, credentialsVisitor);
    }

    @Override
    public String getBaseUrl() {
        // The request log's value is appended to the fixed path, so the final URL depends on that
        // value.
        return "https://wsp.payments.example/wsp/wallet/v2/" + getRequestLog().getValue();
    }

    public RemoteDataCommand getRemoteDataCommand() {
        // The cast needs getCache() to return a WspDataRequest, as the constructor supplies; any
        // other type throws ClassCastException.
        return ((WspDataRequest) getCache()).getWspData();
    }

    @Override
    @WorkerThread
    public ApiResult<R, MeaError> buildResponse(final HttpResponse response) {
        // Declared outside the try so that a failure after the envelope is read can still report
        // its response id; it stays null if the envelope itself fails to parse.
        String responseId = null;

        try {
            final WspResponse wspResponse = parseBytes(response.getBody(), WspResponse.class, credentialsVisitor);

            responseId = wspResponse.getResponseId();

            // Service-reported errors stop here: parseResponse is not called, and the response id
            // goes out as the result's message.
            if (wspResponse.hasErrors()) {
                return new ApiResult<R, MeaError>()
                        .setError(wspErrorMapper.mapError(wspResponse))
                        .setMessage(responseId);
            }

            final JsonElement wspProfileResponse = wspResponse.getData();
            String bodyInfo;

            // Data becomes text in three ways. Null gives an empty string. Objects, arrays and
            // JSON null give their JSON text through toString. A primitive gives its raw value, so
            // the string primitive "abc" becomes abc without the quotes that toString would keep.
            if (null == wspProfileResponse) {
                bodyInfo = "";
            } else if (wspProfileResponse instanceof JsonElement && !(wspProfileResponse instanceof JsonPrimitive)) {
                bodyInfo = wspProfileResponse.toString();
            } else {
                bodyInfo = wspProfileResponse.getAsString();
            }

            return parseResponse(wspResponse.getResponseId(), bodyInfo);

        } catch (final JsonParseException | IOException | UnsupportedOperationException e) {
            // Each of these failures maps to code 507, both in the log entry and in the returned
            // SdkError.
            MtpLogger.logWithCode(TAG, 507,
                    "Failed to parse response JSON. message=%s", e.getMessage());
            return new ApiResult<R, MeaError>()
                    .setError(new SdkError(507, "Failed to parse response JSON."))
                    .setMessage(responseId);
        }
    }

    // Receives the envelope's response id and the data text built in buildResponse, on the same
    // worker thread.
    @WorkerThread
    public abstract ApiResult<R, MeaError> parseResponse(final String responseId, final String bodyInfo);
}
