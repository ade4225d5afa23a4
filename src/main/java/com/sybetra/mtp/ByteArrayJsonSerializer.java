package com.sybetra.mtp;

import java.lang.reflect.Type;

import unnamed.DeserializationContext;
import unnamed.JsonNode;
import unnamed.JsonStringValue;
import unnamed.SerializationContext;
import unnamed.ValueDeserializer;
import unnamed.ValueSerializer;

/**
 * Writes a CryptoKey to JSON as its hex string and reads it back through CryptoKey.fromString.
 * Both sides must agree on that text form.
 */
class ByteArrayJsonSerializer implements ValueSerializer<CryptoKey>, ValueDeserializer<CryptoKey> {

    public ByteArrayJsonSerializer() {}

    @Override
    public JsonNode serialize(CryptoKey byteArrayValue, final Type type, SerializationContext jsonContext) {
        return new JsonStringValue(byteArrayValue.toHex());
    }

    @Override
    public CryptoKey deserialize(JsonNode jsonElement, final Type type, DeserializationContext jsonContext) {
        return CryptoKey.fromString(jsonElement.asString());
    }
}
