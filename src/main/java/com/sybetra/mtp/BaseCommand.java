/*
 * Sends an encrypted request to a remote management endpoint and decrypts the reply. This is the
 * shared base for such commands. A subclass calls createRequest() first. That call leases a
 * session from SessionManager, raises that session's counter and encrypts the call with the keyset
 * supplied by CommandListener. The subclass then calls sendRequest(), which posts the payload,
 * checks the reply counter, decrypts the reply and passes the parsed result to onSuccess() or an
 * error to onFailure(). The sessionId field links the two calls, so they must run in that order on
 * the same instance. Retry state (retriesLeft, retryDelayMillis) carries over between calls to
 * sendRequest().
 */
package com.sybetra.mtp;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;

import com.google.gson.Gson;

/**
 * T is the type that parseResponse() builds and onSuccess() receives; sendRequest() casts to it
 * without a type check.
 */
abstract class BaseCommand<T extends CommandResponse> implements Command {

    /**
     * Total retry budget, taken from retryPolicy.getCount(); computeRetryDelay() uses maxRetries -
     * retriesLeft as its index into the delay table.
     */
    private final int maxRetries;

    CommandListener managementService;

    private final SessionManager sessionStore;
    /**
     * Delay in milliseconds chosen for the most recent RETRY outcome; getTimestamp() returns it.
     */
    private long retryDelayMillis;
    /**
     * Starts at maxRetries and drops by one for each RETRY outcome; setRetryCount() can reset it.
     * At 0, a retryable status ends with REMOVE_FROM_QUEUE instead.
     */
    private int retriesLeft;

    private final Clock retryPolicy;


    /**
     * Session fingerprint returned by acquireSession() in createRequest(). Every counter and
     * session-data lookup in this class is keyed on it, and it stays null when no active,
     * unexpired session was found.
     */
    @Nullable
    private String sessionId;
    CryptoService cryptoService;
    final CommandExecutor keyProvider;

    @NonNull
    private String baseUrl;

    private HttpRequestSender httpClient;
    protected TransactionListener callback;
    /**
     * JSON Content-Type and Accept headers, sent with every request.
     */
    private HashMap<String, String> headers;
    private CommandState state;

    @Nullable
    protected CmsDErrorCode errorCode;
    @Nullable
    CommandFailureAction failureAction;
    @Nullable
    CommandSuccessAction successAction;

    public BaseCommand(@NonNull String baseUrl, HttpRequestSender httpClient, CryptoService cryptoService,
                       SessionManager sessionStore, CommandExecutor keyProvider,
                       TransactionListener callback,
                       CommandListener managementService, Clock retryPolicy) {
        this.baseUrl = baseUrl;

        this.httpClient = httpClient;
        this.cryptoService = cryptoService;
        this.sessionStore = sessionStore;
        this.keyProvider = keyProvider;
        this.managementService = managementService;
        this.retryPolicy = retryPolicy;
        this.callback = callback;

        maxRetries = retryPolicy.getCount();
        retriesLeft = maxRetries;

        setState(CommandState.UNKNOWN);

        headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
    }

    /**
     * Encrypts the request bytes (in the platform default charset) with the keyset's transport and
     * MAC keys, the session data and the given counter. The result is Base64-encoded with NO_WRAP,
     * so the string has no line breaks.
     */
    private String encryptRequest(String request, KeysetRecord mobileKeySet, int counterValueRequest) throws MeaCryptoException {
        return Base64.encodeToString(
                cryptoService.encryptData(
                        mobileKeySet.getKeySet().getTransportKey(),
                        mobileKeySet.getKeySet().getMacKey(),
                        request.getBytes(),
                        keyProvider,
                        sessionStore.getSessionData(sessionId),
                        counterValueRequest).getBytes(),
                Base64.NO_WRAP);
    }

    /**
     * True for 302, 408, 500, 503, 504 and 1107. Only these statuses can lead to RETRY, and only
     * while retriesLeft is above zero.
     */
    private boolean isRetryableStatus(int statusCodeFrom500Error) {

        return statusCodeFrom500Error == HttpURLConnection.HTTP_MOVED_TEMP ||
                statusCodeFrom500Error == HttpURLConnection.HTTP_INTERNAL_ERROR ||
                statusCodeFrom500Error == HttpURLConnection.HTTP_CLIENT_TIMEOUT ||
                statusCodeFrom500Error == HttpURLConnection.HTTP_GATEWAY_TIMEOUT ||
                statusCodeFrom500Error == HttpURLConnection.HTTP_UNAVAILABLE ||
                statusCodeFrom500Error == 1107;
    }

    /**
     * Rejects a counter from CMS-D that is not larger than the last counter received from CMS-D.
     *
     * @param counterFromCmsD received counter from CMS-D
     */
    private void checkCounter(int counterFromCmsD) throws CmsDException {
        // Example: with 5 stored, a reply counter of 5 throws COUNTER_MISMATCH and 6 passes. An
        // unknown session reads as 0.
        int currentCounter = sessionStore.getCounter(sessionId);
        if (currentCounter >= counterFromCmsD) {
            throw new CmsDException("CMS-D to MPA Counter mismatch", CmsDErrorCode.COUNTER_MISMATCH);
        }
    }

    /**
     * closeSession() raises the slot's counter and getNextCounter() reads it back, so each request
     * uses one more than the last (4 becomes 5). With no matching slot, nothing is raised and 0 is
     * returned.
     */
    private int nextCounter() {
        sessionStore.closeSession(sessionId);
        return sessionStore.getNextCounter(sessionId);
    }

    @Override
    @Nullable
    public String getCardId() {
        return sessionId;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public long getTimestamp() {
        return retryDelayMillis;
    }

    @Override
    public String getRequestId() {
        // The full request URL is the remote management URL from CommandListener followed by the
        // subclass path.
        return managementService.getRemoteManagementUrl() + getPath();
    }

    @Override
    @Nullable
    public CommandFailureAction getFailureAction() {
        return failureAction;
    }

    @Override
    @Nullable
    public CommandSuccessAction getSuccessAction() {
        return successAction;
    }


    @Override
    public CommandState getState() {
        return state;
    }

    @Override
    @NonNull
    public String getId() {
        return baseUrl;
    }

    /**
     * Must run before sendRequest(). It fixes the sessionId and the outgoing counter that the
     * reply check and releaseSession() later use.
     */
    public EncryptedRequestBody createRequest(String call) throws MeaCryptoException, CmsDException {

        KeysetRecord mobileKeySet = managementService.getManagementConfig().getKeysetRecord();

        // Fails with MOBILE_KEYS_MISSING before any session is leased if the keyset id or any of
        // its three keys is absent.
        if (!managementService.isCommunicationParamsValid(mobileKeySet)) {

            throw new CmsDException("Communication parameters are missing.", CmsDErrorCode.MOBILE_KEYS_MISSING);
        }

        // isRetryable() returns true in this class, so a new session is leased on each call.
        // sendRequest() gives it back through releaseSession() at its end.
        if (isRetryable()) {
            sessionId = sessionStore.acquireSession();
        }

        // The counter is raised before encryption, so the value bound into this request is already
        // stored in the slot.
        int counter = nextCounter();
        String encryptedRequest = encryptRequest(call, mobileKeySet, counter);

        return buildRequest(encryptedRequest, mobileKeySet.getKeysetId());
    }


    private byte[] prepareEncryptedPayload(String remoteData) throws CmsDException, MeaCryptoException {

        // remoteData is Base64. The first three decoded bytes hold the server's counter, and
        // copyOfRange pads with zero bytes if fewer than three were decoded.
        byte[] bytes = ByteUtils.base64Decode(remoteData.getBytes(Charset.defaultCharset()));

        //check counter
        byte[] counterBytes = Arrays.copyOfRange(bytes, 0, 3);
        int counter = parseCounter(counterBytes);

        // The counter is checked and stored before decryption. A counter that is not newer fails
        // without decrypting, and an accepted counter stays stored even if decryption below
        // throws.
        checkCounter(counter);
        sessionStore.setCounter(sessionId, counter);

        //decrypt
        KeysetRecord mobileKeySet = managementService.getManagementConfig().getKeysetRecord();

        if (!managementService.isCommunicationParamsValid(mobileKeySet)) {
            throw new CmsDException("Communication parameters are missing.", CmsDErrorCode.MOBILE_KEYS_MISSING);
        }

        // The whole decoded buffer, counter prefix included, is passed to decryptData().
        return cryptoService.decryptData(
                mobileKeySet.getKeySet().getTransportKey(),
                mobileKeySet.getKeySet().getMacKey(),
                new SecureByteArray(bytes),
                sessionStore.getSessionData(sessionId));
    }

    private EncryptedRequestBody buildRequest(String encryptedRequest, @Nullable String mobileKeySetId)
            throws MeaCryptoException, CmsDException {

        if (mobileKeySetId == null) {
            throw new CmsDException("Communication parameters are missing.", CmsDErrorCode.MOBILE_KEYS_MISSING);
        }

        // encryptWithSession() turns the session data, keyset id and keyProvider into key bytes.
        // The body carries them as the data decryption key, together with the keyset id, the
        // encrypted request and the sessionId.
        byte[] dataDecryptionKey = cryptoService.encryptWithSession(
                sessionStore.getSessionData(sessionId),
                mobileKeySetId,
                keyProvider);

        return new EncryptedRequestBody(
                mobileKeySetId,
                ByteData.wrap(dataDecryptionKey),
                encryptedRequest,
                sessionId);
    }

    public void sendRequest(Gson credentials, @Nullable String payload) throws HttpException,
            MeaCryptoException, CmsDException, IOException {

        CommandResponse response = null;
        // Clears the previous outcome so this attempt reports only its own error code and actions.
        errorCode = null;
        setState(CommandState.EXECUTING);
        failureAction = null;
        successAction = null;
        getRequestId();

        HttpResponse httpResponse = httpClient.sendRequest(getHttpMethod(), getRequestId(), payload, headers);

        if (httpResponse != null) {

            httpResponse.getStatusCode();
        }

        // Both 200 and 204 count as transport success. A 204, or a 200 with an empty body, reaches
        // onSuccess() with a null response.
        if (httpResponse != null && (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK ||
                httpResponse.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT)) {

            if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK
                    && httpResponse.getBody() != null
                    && httpResponse.getBody().length > 0) {

                CmsDResponse cmsdResponse = CmsDResponse.fromBytes(httpResponse.getBody(), credentials);

                // A server-reported failure is thrown to the caller. This skips onFailure() here
                // and also skips releaseSession() below.
                if (!cmsdResponse.isSuccessful()) {
                    throw new CmsDException(cmsdResponse.getErrorDescription(), cmsdResponse.getErrorCode());
                }

                // Counter check and decryption happen first; parseResponse() then turns the
                // plaintext into the subclass's response type.
                byte[] decryptedResponse = prepareEncryptedPayload(cmsdResponse.getEncryptedData());
                response = parseResponse(credentials, decryptedResponse);

                response.toString();

                // This return skips releaseSession(), so the session stays inactive after an
                // application-level error.
                if (response.getErrorCode() != null) {
                    response.getErrorCode();

                    onFailure(CommandFailureAction.REMOVE_FROM_QUEUE, response.getErrorCode(), response.getErrorDescription(), null);
                    return;
                }
            }

            onSuccess((T) response);

        } else {
            // A 401 always asks the queue to invalidate the session and try again, whatever
            // retriesLeft holds.
            if (httpResponse != null && httpResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                failureAction = CommandFailureAction.INVALIDATE_SESSION_AND_TRY_AGAIN;

            } else if (retriesLeft > 0 && httpResponse != null && isRetryableStatus(httpResponse.getStatusCode())) {
                // The delay is computed before the decrement, so the first retry reads entry 0 of
                // the delay table.
                retryDelayMillis = computeRetryDelay(httpResponse);
                retriesLeft--;
                failureAction = CommandFailureAction.RETRY;

            } else {
                failureAction = CommandFailureAction.REMOVE_FROM_QUEUE;
            }

            // With no response at all, the message is "HTTP Error: " with no status code.
            String httpStatus = httpResponse != null ? String.valueOf(httpResponse.getStatusCode()) : "";

            onFailure(failureAction, CmsDErrorCode.NETWORK_ERROR, "HTTP Error: " + httpStatus, null);
        }

        // Returns the leased session to the pool so acquireSession() can hand it out again.
        if (isRetryable()) {
            sessionStore.releaseSession(sessionId);
        }
    }

    private int parseCounter(byte[] counterBytes) {
        // Parses the hex text of the three bytes in base 16, so the value reads as big-endian.
        // Three bytes reach at most 16777215, well within int range.
        String hexString = ByteData.wrap(counterBytes).toHex();
        return Integer.parseInt(hexString, 16);
    }

    @Override
    @Nullable
    public CmsDErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public void setRetryCount(int retryCount) {
        retriesLeft = retryCount;
    }

    @Override
    public void setState(CommandState state) {
        this.state = state;
    }

    private long computeRetryDelay(HttpResponse httpResponse) {
        // Stays 0 when the Retry-After header cannot be parsed, which forces the delay-table path
        // below.
        long retryAfterSeconds = 0;

        try {
            retryAfterSeconds = HttpUtils.parseRetryAfter(httpResponse.getHeaders());
        } catch (ParseException e) {
            e.getMessage();
        }

        // Retry-After is used only for a 503 with a nonzero value; for example, 30 seconds gives
        // 30000 ms. Every other case uses getPrimes()[maxRetries - retriesLeft] seconds, so with
        // maxRetries 3 the first retry uses entry 0 and the second uses entry 1.
        if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_UNAVAILABLE
                && retryAfterSeconds != 0) {
            return retryAfterSeconds * 1000L;
        }

        return retryPolicy.getPrimes()[maxRetries - retriesLeft] * 1000L;
    }

    /**
     * Turns the decrypted reply bytes into T; an IOException from here propagates out of
     * sendRequest().
     */
    public abstract T parseResponse(Gson credentials, byte[] responseBytes) throws IOException;

    public abstract void onSuccess(@Nullable T response);

    /**
     * Receives the chosen queue action along with the error code and message; the subclass decides
     * whether to notify its listener.
     */
    public abstract void onFailure(
            CommandFailureAction commandFailureAction,
            CmsDErrorCode errorCode, String errorMessage,
            @Nullable Exception exception);

    /**
     * Appended to the remote management URL to form getRequestId().
     */
    public abstract String getPath();
}
