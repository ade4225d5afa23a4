package unnamed;

/**
 * An event for the Dart side on MEA_EVENT_CHANNEL; method is the name Dart receives it under.
 */
public class MeaEvent {
    public final String method;
    public String message;
    public Integer eventCode;
    public Integer errorCode;
    public Integer amount;
    public String cardId;

    public MeaEvent(String method) {
        this.method = method;
    }
}
