package com.sybetra.mtp;

import java.lang.reflect.Type;
import java.util.Currency;

import unnamed.DeserializationContext;
import unnamed.JsonNode;
import unnamed.JsonStringValue;
import unnamed.SerializationContext;
import unnamed.ValueDeserializer;
import unnamed.ValueSerializer;

/**
 * A Currency is written as its ISO 4217 code. Currency.getInstance throws IllegalArgumentException
 * for an unknown code.
 */
class CurrencyJsonSerializer implements ValueSerializer<Currency>, ValueDeserializer<Currency> {

  public CurrencyJsonSerializer() {}

  @Override
  public JsonNode serialize(final Currency src, final Type typeOfSrc, final SerializationContext context) {
    return new JsonStringValue(src.getCurrencyCode());
  }

  @Override
  public Currency deserialize(final JsonNode json, final Type typeOfT, final DeserializationContext context) {
    return Currency.getInstance(json.asString());
  }
}
