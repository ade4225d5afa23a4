/*
 * Decodes a versioned record of metadata plus a deflate-compressed flag blob from a ProtoReader.
 * The format version is checked first. The metadata is parsed inside a length limit. The blob is
 * then inflated through a pooled Inflater, either streamed from a length-prefixed region or taken
 * from one byte field in memory.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class CompressedFlags {
    public final FlagsBlob flags;
    public final FlagsMetadata metadata;

    /**
     * Shared instance with an empty blob and default metadata.
     */
    public static final CompressedFlags EMPTY = new CompressedFlags(FlagsBlob.EMPTY, FlagsMetadata.defaultInstance());

    public CompressedFlags(FlagsBlob flags, FlagsMetadata metadata) {
        // Only flags is checked, so metadata may be null.
        Objects.requireNonNull(flags);
        this.flags = flags;
        this.metadata = metadata;
    }

    public static CompressedFlags read(ProtoReader reader, boolean lengthPrefixed) throws IOException {
        int version = reader.readUInt32();
        if (version > 1) {
            StringBuilder sb = new StringBuilder(String.valueOf(version).length() + 44);
            sb.append("Unsupported version: ");
            sb.append(version);
            sb.append(". Current version is: ");
            sb.append(1);
            throw new ProtoParseException(sb.toString());
        } else {
            // This value is read only to move the reader to the length-prefixed metadata that
            // follows.
            reader.readUInt32();
            int prevLimit = reader.pushLimit(reader.readLength());
            // Reading these statics makes sure their classes are initialized.
            ProtoRegistry registry = ProtoRegistry.INSTANCE;
            int runtimeState = ProtoRuntime.state;
            FlagsMetadata metadata = FlagsMetadata.parseFrom(reader, ProtoRegistry.EMPTY);
            // Restoring the outer limit lets the following blob read run past the metadata's end.
            reader.popLimit(prevLimit);

            FlagsBlob flags;
            try (InflaterHolder inflaterHolder = new InflaterHolder()) {
                Inflater inflater = inflaterHolder.inflater;
                if (lengthPrefixed) {
                    int blobLimit = reader.pushLimit(reader.readLength());
                    int remaining = reader.bytesUntilLimit();
                    // A negative remaining count falls back to 4096, and otherwise the buffer is
                    // capped at 4096: 100 remaining gives 100, while 10000 gives 4096.
                    int bufferSize = remaining < 0 ? 4096 : Math.min(remaining, 4096);
                    try {
                        ReaderInputStream source = new ReaderInputStream(inflaterHolder, reader);
                        flags = FlagsBlob.parse(ProtoReader.create(new InflaterInputStream(source, inflater, bufferSize), 4096));
                    } finally {
                        // Resetting in finally leaves the holder's inflater ready for reuse even
                        // if parsing throws.
                        inflater.reset();
                    }
                    // The inflated blob must use exactly the bytes up to the limit, so trailing
                    // compressed data is rejected.
                    if (reader.bytesUntilLimit() != 0) {
                        throw new ProtoParseException("Unexpected bytes remaining after FlagsBlob parsing.");
                    }
                    reader.popLimit(blobLimit);
                } else {
                    // All compressed bytes are given to the inflater at once, and
                    // InflatingInputStream then pulls output through the holder.
                    inflater.setInput(reader.readBytes());

                    try {
                        flags = FlagsBlob.parse(ProtoReader.create(new InflatingInputStream(inflaterHolder), 4096));
                    } finally {
                        inflater.reset();
                    }
                }
            }
            return new CompressedFlags(flags, metadata);
        }
    }
}
