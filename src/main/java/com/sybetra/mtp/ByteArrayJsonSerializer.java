package com.sybetra.mtp;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Writes a ByteData to JSON as its hex string and reads it back through ByteData.fromString.
 * Both sides must agree on that text form.
 */
class ByteArrayJsonSerializer implements JsonSerializer<ByteData>, JsonDeserializer<ByteData> {

    public ByteArrayJsonSerializer() {}

    @Override
    public JsonElement serialize(ByteData byteArrayValue, final Type type, JsonSerializationContext jsonContext) {
        return new JsonPrimitive(byteArrayValue.toHex());
    }

    @Override
    public ByteData deserialize(JsonElement jsonElement, final Type type, JsonDeserializationContext jsonContext) {
        return ByteData.fromString(jsonElement.getAsString());
    }
}
