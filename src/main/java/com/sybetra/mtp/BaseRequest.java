/*
 * Runs one HTTP call as a template: subclasses supply the method, URL, log value, response parsing
 * and delivery, and this class handles the optional cache, the TLS request and error mapping.
 * execute hands sendRequest and deliver to an AsyncCallbackTask, and sendRequest can also be
 * called directly. An Either cache, when present, can answer before any network use and also
 * supplies the request body through getCacheKey. A failure to send becomes an error result through
 * the NetworkErrorMapper instead of an exception.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

abstract class BaseRequest<R, E> {

    @NonNull
    private final X509TrustManager trustManager;

    @NonNull
    private final MetadataProvider headersProvider;

    @NonNull
    private SslConfig httpClient;

    @NonNull
    private NetworkErrorMapper<E> errorMapper;

    @NonNull
    private Gson jsonParser;

    /**
     * Null means there is no short-circuit answer and the request body is null; getCache returns
     * this same reference.
     */
    @Nullable
    private final Either<E> cache;


    public BaseRequest(@Nullable Either<E> cache, @NonNull X509TrustManager trustManager,
                       @NonNull MetadataProvider headersProvider, @NonNull SslConfig httpClient,
                       @NonNull NetworkErrorMapper<E> errorMapper, @NonNull Gson jsonParser) {
        this.cache = cache;
        this.trustManager = trustManager;
        this.headersProvider = headersProvider;
        this.httpClient = httpClient;
        this.errorMapper = errorMapper;
        this.jsonParser = jsonParser;
    }

    private final static String TAG = "m3";

    public static String getTag() {
        return TAG;
    }

    public void execute() {
        // The callback's getValue produces the result with sendRequest and its setValue passes it
        // to deliver, so subclasses see every outcome, mapped failures included, only through
        // deliver.
        new AsyncCallbackTask<ApiResult<R, E>>().executeWithResult(new NoOpCallback<R, E>() {
            @Override
            public ApiResult<R, E> getValue() {
                getTag();
                return sendRequest();
            }

            @Override
            public void setValue(ApiResult<R, E> result) {
                getTag();
                deliver(result);
            }
        });
    }

    @NonNull
    public ApiResult<R, E> sendRequest() {
        // The primary value is checked before the secondary one. Either one, when non-null, ends
        // the call with that value as the error side of the result, and no request is sent.
        E cachedValue = getCachedValue();
        if (cachedValue != null) {
            return new ApiResult<R, E>().setError(cachedValue);
        }

        E fallbackValue = getFallbackValue();
        if (fallbackValue != null) {
            return new ApiResult<R, E>().setError(fallbackValue);
        }

        getRequestLog().toString();
        String baseUrl = getBaseUrl();
        // The body is the cache's description serialized with jsonParser, or null when there is no
        // cache.
        String body = getCacheKey();
        JsonMapper.prettyPrintJson(body, 0);

        // The list holds only the base URL and is passed to setHeaders.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(getBaseUrl());

        HttpResponse response;
        try {
           response = new SecureHttpRequest(getHttpMethod(), baseUrl, getTrustManager(), getConfig())
                    .setTimeout(40_000)
                    .setBody(body)
                    .setHeaders(urls)
                    .setRequestProperties(getHeaders())
                    .execute();
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // All three checked exceptions from building or running the request are logged and
            // mapped by errorMapper into an error result, so sendRequest never throws them.
            MtpLogger.logException(getTag(), e);
            return new ApiResult<R, E>().setError(errorMapper.map(e));
        }

        // Only a response that execute returned reaches buildResponse, which decides the result
        // from it.
        return buildResponse(response);
    }

    @Nullable
    public String getCacheKey() {
        if (cache != null) {
            return cache.describe(jsonParser);
        }

        return null;
    }

    public abstract FlaggedValue getRequestLog();

    /**
     * Overriding this or getFallbackValue changes which values end sendRequest before the network
     * call.
     */
    @Nullable
    @WorkerThread
    public E getCachedValue() {
        return cache == null ? null : cache.getPrimary();
    }

    @Nullable
    public E getFallbackValue() {
        return cache == null ? null : cache.getSecondary();
    }

    public abstract MeaHttpMethod getHttpMethod();

    public abstract String getBaseUrl();

    @NonNull
    public Map<String, String> getHeaders() {
        return headersProvider.getMetadata();
    }

    @NonNull
    public SslConfig getConfig() {
        return httpClient;
    }

    @NonNull
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public Either<E> getCache() {
        return cache;
    }

    public abstract ApiResult<R, E> buildResponse(HttpResponse response);

    public abstract void deliver(ApiResult<R, E> result);


    @WorkerThread
    public <T> T parseJson(String jsonString, Class<T> clazz, Gson visitor) throws JsonParseException {
        clazz.getClass(); // NPE if clazz is null

        // Gson builds the result; empty or JSON-null input can give null.
        final T object = (T) visitor.fromJson(jsonString, clazz);

        return object;
    }

    @WorkerThread
    public <T> T parseBytes(byte[] rawBytes, Class<T> clazz, Gson visitor) throws JsonParseException, IOException {
        clazz.getClass(); // NPE if clazz is null

        final T object;
        final ByteArrayInputStream result = new ByteArrayInputStream(rawBytes);
        // The reader uses the platform default charset. try-with-resources closes it, and the byte
        // stream with it, even when Gson throws.
        try (InputStreamReader inputReader = new InputStreamReader(result)) {
            object = (T) visitor.fromJson(inputReader, clazz);
        }

        return object;
    }

}
