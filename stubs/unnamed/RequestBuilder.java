// Stand-in for Play services' GetPhoneNumberHintIntentRequest (library fragment): built with its theme.
package unnamed;

public final class RequestBuilder {
    public final int theme;

    public RequestBuilder(int theme) {
        this.theme = theme;
    }
}
