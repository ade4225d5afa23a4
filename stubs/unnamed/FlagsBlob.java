// Stand-in for Phenotype compressed flags blob (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public final class FlagsBlob {
    public static final FlagsBlob EMPTY = new FlagsBlob(new byte[0]);
    public final byte[] bytes;

    public FlagsBlob(byte[] bytes) {
        this.bytes = bytes;
    }

    public static FlagsBlob parse(ProtoReader reader) throws IOException {
        return new FlagsBlob(reader.readAll());
    }
}
