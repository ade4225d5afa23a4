// Stand-in for Play services' phone-number-hint remote call (library fragment): the client and the request.
package unnamed;

public final class ApiCallback {
    public final SignInClients client;
    public final RequestBuilder request;

    public ApiCallback(SignInClients client, RequestBuilder request) {
        this.client = client;
        this.request = request;
    }
}
