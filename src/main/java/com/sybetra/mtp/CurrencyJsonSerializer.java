package com.sybetra.mtp;

import java.lang.reflect.Type;
import java.util.Currency;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * A Currency is written as its ISO 4217 code. Currency.getInstance throws IllegalArgumentException
 * for an unknown code.
 */
class CurrencyJsonSerializer implements JsonSerializer<Currency>, JsonDeserializer<Currency> {

  public CurrencyJsonSerializer() {}

  @Override
  public JsonElement serialize(final Currency src, final Type typeOfSrc, final JsonSerializationContext context) {
    return new JsonPrimitive(src.getCurrencyCode());
  }

  @Override
  public Currency deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
    return Currency.getInstance(json.getAsString());
  }
}
