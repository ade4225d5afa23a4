/*
 * Runtime implementation of the MessageTypeMarker annotation that carries a field tag and an
 * integer encoding policy. Its equality, hashing and text are all built from those two values.
 */
package unnamed;

public final class ProtobufTagAnnotation implements MessageTypeMarker {
    public final int tag;
    public final EncodingPolicy intEncoding;

    @Override // unnamed.MessageTypeMarker
    public final Class annotationType() {
        return MessageTypeMarker.class;
    }

    public ProtobufTagAnnotation(int i, EncodingPolicy encodingPolicy) {
        this.tag = i;
        this.intEncoding = encodingPolicy;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageTypeMarker)) {
            return false;
        }
        ProtobufTagAnnotation other = (ProtobufTagAnnotation) (MessageTypeMarker) obj;
        // Two instances match when both tag and policy are equal, e.g. (1, DEFAULT) equals another
        // (1, DEFAULT) but not (2, DEFAULT).
        if (this.tag == other.tag && this.intEncoding.equals(other.intEncoding)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Mixes the policy hash and the tag with fixed constants, so equal pairs always hash
        // equally.
        return (this.intEncoding.hashCode() ^ 0x79ad669e) + (this.tag ^ 14552422);
    }

    public final String toString() {
        // Example: tag 3 gives text ending in "(tag=3intEncoding=", then the policy's string and
        // ")".
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + String.valueOf(this.intEncoding) + ")";
    }
}
