package unnamed;

/**
 * An error for the Dart side (EVENT_CHANNEL/onError): the Throwable or MeaError, and the message,
 * code and source that its caller sets.
 */
public class ErrorReport {
    public final Object error;
    public String message;
    public Integer code;
    public String source;

    public ErrorReport(Object error) {
        this.error = error;
    }
}
