// Stand-in for one shortened name for several bases: protobuf-lite ByteOutput (CodedOutput), Firebase Perf ConfigurationFlag (the perf flags), Guava's hash function base (Sha256Hasher), and the base of TypedTaskSource and okhttp's CertificateChainCleaner; the int is the merged class id (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public abstract class AbstractHasher {
    public AbstractHasher(int kind) {
    }

    public AbstractHasher(boolean flag, int kind) {
    }

    // protobuf ByteOutput
    public void write(byte[] bytes, int offset, int length) throws IOException {
        throw new UnsupportedOperationException();
    }

    // Firebase Perf ConfigurationFlag
    public String getFlagName() {
        return null;
    }

    public String getQualifiedKey() {
        return null;
    }

    public String getShortKey() {
        return null;
    }
}
