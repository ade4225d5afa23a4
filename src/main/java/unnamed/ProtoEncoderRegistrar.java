/*
 * Exposes a single shared ObjectEncoder instance for EncodedEvent values.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoderRegistrar implements ObjectEncoder {

	public static final ProtoEncoderRegistrar INSTANCE = new ProtoEncoderRegistrar();

	static {
		Class<ProtoField> annotationType = ProtoField.class;
		IntegerEncoding encoding = IntegerEncoding.DEFAULT;
		// Runs once when the class loads, building a descriptor for field number 1 with the
		// default integer encoding.
		DescriptorBuilder.build(DescriptorBuilder.withProperty(annotationType, new ProtoFieldAnnotation(1, encoding)));
	}

	@Override
	public void encode(Object object, Object context) throws IOException {
		EncodedEvent obj = (EncodedEvent) object;
		EncodingContext dataEncoderContext = (EncodingContext) context;
		throw null;
	}

}
