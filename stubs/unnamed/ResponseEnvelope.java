// Stand-in for Play services response (its status) (library fragment; only the members its callers use).
package unnamed;

public final class ResponseEnvelope {
    public Object result;
}
