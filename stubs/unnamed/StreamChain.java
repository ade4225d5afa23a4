// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

// An okhttp-like stream request: source, expected stream, decoders and wrapping clients.
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StreamChain {
    public SourceClient sourceClient;
    public Object expectedStream;
    public final List<Decoder> registeredDecoders = new ArrayList<>();
    public final List<DelegateClient> delegateClients = new ArrayList<>();

    public interface SourceClient {
        InputStream provideStream(Object expectedStream) throws IOException;
    }

    public interface Decoder {
        Object createDecoder();
    }

    public interface DelegateClient {
        InputStream wrap(InputStream stream) throws IOException;
    }
}
