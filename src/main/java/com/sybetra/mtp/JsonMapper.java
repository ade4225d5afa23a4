/*
 * Builds Gson instances that share a ByteData serializer, with one variant that also handles
 * Currency without HTML escaping, and re-indents JSON text for logging.
 */
package com.sybetra.mtp;

import android.text.TextUtils;

import java.util.Currency;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class JsonMapper {

    private static final String TAG = "g4";

    /**
     * Common base: each Gson created from it serializes ByteData through ByteArrayJsonSerializer.
     */
    private static GsonBuilder createBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ByteData.class, new ByteArrayJsonSerializer());
        return gsonBuilder;
    }

    public static Gson createCurrencyGson() {
        GsonBuilder gsonBuilder = createBuilder();
        gsonBuilder.disableHtmlEscaping();
        gsonBuilder.registerTypeAdapter(Currency.class, new CurrencyJsonSerializer());
        return gsonBuilder.create();
    }

    public static Gson createGson() {
        return createBuilder().create();
    }

    public static String prettyPrintJson(String jsonStr, int indentTabs) {
        // Null or empty input returns an empty string without parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }

        try {
            // A plain builder, so the ByteData and Currency adapters play no part; the input is
            // only reparsed into a tree and printed with pretty printing.
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            Gson codec = builder.create();
            String formattedJsonStr = codec.toJson(JsonParser.parseString(jsonStr));

            StringBuilder tabsBuilder = new StringBuilder();

            for (int i = 0; i < indentTabs; i++) {
                tabsBuilder.append("\t");
            }

            // (?m) makes ^ match at every line start, so each line gets the prefix; with
            // indentTabs 2, a line "}" becomes two tabs followed by "}". Zero or negative counts
            // add nothing.
            return formattedJsonStr.replaceAll("(?m)^", tabsBuilder.toString());
        } catch (JsonParseException e) {
            MtpLogger.logWithCode(TAG, 501, "Failed to create pretty JSON string from: %s, exception: %s",
                    new Object[]{jsonStr, e.getMessage()});
            return jsonStr;
        }
    }
}
