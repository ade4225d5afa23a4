/*
 * Shared encoder instance. When the class is first initialised, its static block registers six
 * property descriptions for SessionEvent, tagged 1 through 6, each with DefaultPolicy.DEFAULT.
 * encode casts its two arguments to SessionRecord and EncodingContext and then throws.
 */
package unnamed;

import java.io.IOException;

public final class EventEncoderRegistry
    implements ObjectEncoder {
  public static final EventEncoderRegistry INSTANCE = new EventEncoderRegistry();

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    // An argument of the wrong type ends in ClassCastException here, before the throw below is
    // reached.
    var sessionRecord = (SessionRecord)obj;
    var encodingContext = (EncodingContext)obj2;
    // Encoding is not supported; always throws NullPointerException.
    throw null;
  }

  static {
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(1, DefaultPolicy.DEFAULT)));
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(2, DefaultPolicy.DEFAULT)));
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(3, DefaultPolicy.DEFAULT)));
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(4, DefaultPolicy.DEFAULT)));
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(5, DefaultPolicy.DEFAULT)));
    ConfigRegistry.describe(PropertyConfigBuilder.withProperty(SessionEvent.class, new TagConfig(6, DefaultPolicy.DEFAULT)));
  }
}
