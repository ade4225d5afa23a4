package com.sybetra.mtp;

import android.text.TextUtils;

import java.util.Currency;

import unnamed.a21;
import unnamed.mf1;
import unnamed.uw0;
import unnamed.yf1;
import unnamed.z11;

final class JsonMapper {

    private static final String TAG = "g4";

    private static a21 createBuilder() {
        a21 gsonBuilder = new a21();
        // Every codec built here serializes ByteData through ByteArrayJsonSerializer.
        gsonBuilder.b(ByteData.class, new ByteArrayJsonSerializer());
        return gsonBuilder;
    }

    public static z11 createCurrencyGson() {
        a21 gsonBuilder = createBuilder();
        gsonBuilder.k = false;
        gsonBuilder.b(Currency.class, new CurrencyJsonSerializer());
        return gsonBuilder.a();
    }

    public static z11 createGson() {
        return createBuilder().a();
    }

    public static String prettyPrintJson(String jsonStr, int indentTabs) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }

        try {
            a21 builder = new a21();
            builder.l = uw0.e;
            z11 codec = builder.a();
            String formattedJsonStr = codec.i(mf1.a(jsonStr));

            StringBuilder tabsBuilder = new StringBuilder();

            for (int i = 0; i < indentTabs; i++) {
                tabsBuilder.append("\t");
            }

            // (?m)^ matches the start of every line, so each line gets indentTabs tabs. For
            // example, 2 tabs on 3-line JSON indents all three lines. A count of zero or less adds
            // nothing.
            return formattedJsonStr.replaceAll("(?m)^", tabsBuilder.toString());
        } catch (yf1 e) {
            MtpLogger.w(TAG, 501, "Failed to create pretty JSON string from: %s, exception: %s",
                    new Object[]{jsonStr, e.getMessage()});
            return jsonStr;
        }
    }
}
