package unnamed;

import java.io.IOException;

/** Encoder for {@link ProtoEvent}; encoding is not supported and always throws. */
public final class EventEncoder2 implements ObjectEncoder {

  public static final EventEncoder2 instance = new EventEncoder2();

  // Property map for the field tag 1.
  static {
    PropertyMapUtil.copy(
        TagPropertyMaps.of(ProtoTag.class, new ProtoTagImpl(1, ProtoTagEncoding.DEFAULT)));
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    ProtoEvent event = (ProtoEvent) value;
    EncodingContext objectEncoderContext = (EncodingContext) context;
    // Throwing null raises NullPointerException for every call; the casts above fail first on a
    // wrong type.
    throw null;
  }
}
