// Stand-in for a safe-parcelable with a String, a byte[] and a list of FIDO transports (library fragment; only the members its callers use).
package unnamed;

import java.util.ArrayList;

public final class TransportPayload {
    public final String text;
    public final byte[] bytes;
    public final ArrayList transports;

    public TransportPayload(String text, byte[] bytes, ArrayList transports) {
        this.text = text;
        this.bytes = bytes;
        this.transports = transports;
    }
}
