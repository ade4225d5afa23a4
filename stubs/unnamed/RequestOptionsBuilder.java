// Stand-in for the builder of a request-options value (library fragment; only the members its callers use).
package unnamed;

public final class RequestOptionsBuilder {
    public ClientDependency client;
    public Boolean transaction;
    public RequestSetting isRetryable;
    public OptionalSetting maxRetries;
    public OptionalSetting retryDelayMillis;
}
