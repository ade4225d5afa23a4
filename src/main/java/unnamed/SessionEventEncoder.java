/*
 * Registers field tag annotations 1 to 3 with default integer encoding when the class loads, and
 * exposes one shared instance.
 */
package unnamed;

import java.io.IOException;

/** Encoder for {@link SessionEvent}; encoding is not supported and always throws. */
public final class SessionEventEncoder implements ObjectEncoder {

  /**
   * Created before the static block below runs, because static initializers execute in textual
   * order.
   */
  public static final SessionEventEncoder instance = new SessionEventEncoder();

  // Property maps for the field tags 1 to 3.
  static {
    PropertyMapUtil.copy(
        PropertyMaps.of(
            ProtoFieldAnnotation.class, new ProtoFieldAnnotationImpl(1, ProtoIntEncoding.DEFAULT)));
    PropertyMapUtil.copy(
        PropertyMaps.of(
            ProtoFieldAnnotation.class, new ProtoFieldAnnotationImpl(2, ProtoIntEncoding.DEFAULT)));
    PropertyMapUtil.copy(
        PropertyMaps.of(
            ProtoFieldAnnotation.class, new ProtoFieldAnnotationImpl(3, ProtoIntEncoding.DEFAULT)));
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    // Both casts run before the throw, so an argument of the wrong type fails with
    // ClassCastException instead.
    SessionEvent sessionEvent = (SessionEvent) value;
    EncodingContext objectEncoderContext = (EncodingContext) context;
    throw null;
  }
}
