// Stand-in for Phenotype compressed flags metadata message (library fragment; only the members its callers use).
package unnamed;

import java.io.IOException;

public final class FlagsMetadata {
    private static final FlagsMetadata DEFAULT_INSTANCE = new FlagsMetadata();

    public static FlagsMetadata defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FlagsMetadata parseFrom(ProtoReader reader, Object registry) throws IOException {
        reader.readAll();
        return DEFAULT_INSTANCE;
    }
}
