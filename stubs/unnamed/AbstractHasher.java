// Stand-in for an R8-merged base class: Guava's AbstractHashFunction (Sha256Hasher), Firebase Performance's
// ConfigurationFlag (the flag classes), protobuf's ByteOutput (CodedOutput) and okhttp's CertificateChainCleaner.
package unnamed;

public class AbstractHasher {
    public AbstractHasher() {
    }

    public AbstractHasher(int kind) {
    }

    public AbstractHasher(boolean flag, int kind) {
    }

    public String getQualifiedKey() {
        return null;
    }

    public String getShortKey() {
        return null;
    }

    public String getFlagName() {
        return null;
    }
}
