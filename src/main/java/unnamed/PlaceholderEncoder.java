/*
 * Shared encoder instance whose static block registers one ClientInfo property description, with
 * tag 1 and ClientInfoPolicy.DEFAULT. encode casts its arguments to ClientRecord and
 * EncodingContext, then throws.
 */
package unnamed;

import java.io.IOException;

public final class PlaceholderEncoder implements ObjectEncoder {
  public static final PlaceholderEncoder INSTANCE = new PlaceholderEncoder();

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    var record = (ClientRecord)obj;
    EncodingContext encodingContext = (EncodingContext)obj2;
    // Encoding is not supported; always throws NullPointerException.
    throw null;
  }

  static {
    ConfigRegistry.describe(ConfigBuilder.withProperty(ClientInfo.class, new FieldConfig(1, ClientInfoPolicy.DEFAULT)));
  }
}
