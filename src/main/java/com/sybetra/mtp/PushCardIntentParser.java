/*
 * Turns a push-card Intent into digitization parameters. It accepts only the com.sybetra.PUSH_CARD
 * action, reads the Base64 "opc" extra, decodes it into a string map with a shared Gson and picks
 * a parameter form from the keys present. After decoding, the extras are replaced with an empty
 * Bundle whether or not usable parameters were found.
 */
package com.sybetra.mtp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

class PushCardIntentParser {

    private static final Gson gson = JsonMapper.createCurrencyGson();

    @SuppressWarnings("unchecked")
    public static MeaInitializeDigitizationParameters parseProvisioningIntent(@NonNull Intent intent) {
        MeaInitializeDigitizationParameters params = null;

        if (!"com.sybetra.PUSH_CARD".equals(intent.getAction())) {
            // A different or null action returns null and leaves the extras untouched.
            return null;
        }

        Objects.toString(intent.getExtras());
        String base64Json = intent.getStringExtra("opc");
        if (base64Json != null) {
            // "opc" holds Base64 of a UTF-8 JSON object with string values. Malformed Base64 or
            // JSON, or a JSON null, clears the extras and gives null.
            Map<String, String> map;
            try {
                String json = new String(Base64.decode(base64Json, Base64.DEFAULT), StandardCharsets.UTF_8);

                Type mapStringToString = new TypeToken<Map<String, String>>() {}.getType();
                map = (Map<String, String>) gson.fromJson(
                                                    new StringReader(json),
                                                    TypeToken.get(mapStringToString));
            } catch (IllegalArgumentException | JsonParseException e) {
                map = null;
            }
            if (map == null) {
                intent.replaceExtras(new Bundle());
                return null;
            }

            String cardId = map.get("cardId");
            String cardSecret = map.get("cardSecret");
            String encryptedData = map.get("encryptedData");
            String encryptedKey = map.get("encryptedKey");
            String iv = map.get("iv");
            String pubFgp = map.get("publicKeyFingerprint");

            // A card id with a card secret takes precedence over the encrypted form. The encrypted
            // form needs all four of encryptedData, publicKeyFingerprint, encryptedKey and iv, and
            // any other mix leaves params null.
            if (cardId != null && cardSecret != null) {
                params = MeaInitializeDigitizationParameters.withCardSecret(cardId, cardSecret);
            } else if (encryptedData != null && pubFgp != null && encryptedKey != null && iv != null) {
                params = MeaInitializeDigitizationParameters.withEncryptedPan(encryptedData, pubFgp, encryptedKey, iv);
            }

            // With the extras cleared, a second call on the same intent finds no "opc" and returns
            // null.
            intent.replaceExtras(new Bundle());
        }

        return params;
    }


}
