/*
 * Stand-in for the wallet service (WSP): https://wsp.payments.example/wsp/wallet/v2/<endpoint>, the
 * endpoint ids of com.sybetra.mtp.Endpoint. Registers devices and their keys, digitizes cards (card
 * data read and eligibility decided from it), asks for additional authentication, serves assets and
 * transaction history, cancels digitizations; hands approved cards to the remote-management
 * stand-in (CmsServer) for provisioning. Envelope: WspDataRequest in, WspResponse out; a request
 * whose data is a string is opened with the wallet keys and answered the same way.
 */
package servers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import servers.StandInServers.Card;
import servers.StandInServers.Device;

public final class WalletServer {

    private static final String PREFIX = "/wsp/wallet/v2/";

    private final StandInServers state;
    private final CmsServer cms;
    private final HttpsServer server;
    private final Gson gson = new Gson();
    /** Eligibility receipts of initialized digitizations, by receipt value. */
    private final Map<String, Eligibility> receipts = new ConcurrentHashMap<>();
    /** Assets by id: one JSON media content each. */
    private final Map<String, JsonObject> assets = new ConcurrentHashMap<>();

    /** What initializeDigitization learnt of a card, until completeDigitization uses the receipt. */
    private static final class Eligibility {
        Device device;
        String network;
        String pan;
        String expiry;
        String securityCode;
        String tacAssetId;
        long validUntil;
    }

    /** A WSP error answer: category and code of the SDK's WspErrorCategory / WspErrorCode. */
    private static final class WspFailure extends Exception {
        final String category;
        final String code;

        WspFailure(String category, String code, String description) {
            super(description);
            this.category = category;
            this.code = code;
        }
    }

    WalletServer(StandInServers state, CmsServer cms, int port) throws Exception {
        this.state = state;
        this.cms = cms;
        server = StandInServers.httpsServer(port);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    void stop() {
        StandInServers.stop(server);
    }

    /** The one-time code initializeAuthentication sent to the cardholder (stands in for the SMS; null if none). */
    public String authenticationCode(String tokenUniqueReference) {
        Card card = state.cards.get(tokenUniqueReference);
        return card == null ? null : card.otp;
    }

    /** The Authorization header of the last request (null if it had none). */
    public volatile String lastAuthorization;

    private void handle(HttpExchange exchange) {
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject answer = new JsonObject();
        answer.addProperty("responseId", UUID.randomUUID().toString());
        int status = 200;
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(PREFIX.length());
            JsonObject request = JsonParser.parseString(StandInServers.readBody(exchange)).getAsJsonObject();
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new WspFailure("WORKFLOW", "BAD_REQUEST", "POST only");
            }
            String instanceId = text(request, "paymentAppInstanceId");
            if (instanceId == null || text(request, "requestId") == null || !request.has("data")) {
                throw new WspFailure("VALIDATION", "MISSING_FIELD", "paymentAppInstanceId, requestId or data");
            }
            if (endpoint.equals("register")) {
                answer.add("data", register(instanceId, request.getAsJsonObject("data")));
            } else {
                Device device = state.devicesByInstance.get(instanceId);
                if (device == null) {
                    throw new WspFailure("VALIDATION", "APP_UNREGISTERED", "unknown paymentAppInstanceId");
                }
                JsonElement data = request.get("data");
                boolean encrypted = data.isJsonPrimitive();
                JsonObject plain = encrypted ? open(device, data.getAsString()) : data.getAsJsonObject();
                JsonObject result = call(endpoint, device, plain, text(request, "paymentNetwork"));
                if (encrypted) {
                    byte[] sealed = ServerCrypto.seal(device.walletTransportKey, device.walletMacKey, device.walletSessionId,
                            device.lastWalletCounter, result.toString().getBytes(StandardCharsets.UTF_8));
                    answer.addProperty("data", Base64.getEncoder().encodeToString(sealed));
                } else {
                    answer.add("data", result);
                }
            }
        } catch (WspFailure e) {
            status = 400;
            answer.add("errors", error(e.category, e.code, e.getMessage()));
        } catch (Exception e) {
            status = 500;
            answer.add("errors", error("INTERNAL", null, String.valueOf(e)));
        }
        try {
            StandInServers.send(exchange, status, answer.toString());
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static JsonArray error(String category, String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("category", category);
        error.addProperty("code", code);
        error.addProperty("description", description);
        error.addProperty("emitter", "WALLET_SERVICE_PROVIDER");
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }

    /** Opens encrypted request data: the wallet keys and session id, a counter above the last one (no replays). */
    private JsonObject open(Device device, String data) throws Exception {
        byte[] blob;
        byte[] plain;
        try {
            blob = Base64.getDecoder().decode(data);
            plain = ServerCrypto.open(device.walletTransportKey, device.walletMacKey, device.walletSessionId, blob);
        } catch (Exception e) {
            throw new WspFailure("CRYPTOGRAPHY", "OPERATION_FAILED", "request data: " + e.getMessage());
        }
        synchronized (device) {
            int counter = ServerCrypto.counterOf(blob);
            if (counter <= device.lastWalletCounter) {
                throw new WspFailure("WORKFLOW", "DUPLICATE_REQUEST", "wallet counter " + counter + " not above "
                        + device.lastWalletCounter);
            }
            device.lastWalletCounter = counter;
        }
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject call(String endpoint, Device device, JsonObject data, String network) throws Exception {
        switch (endpoint) {
            case "asset":
                return asset(need(data, "assetId"));
            case "updateDeviceInfo":
                return updateDeviceInfo(device, data);
            case "initializeDigitizationEncryptedPan":
                return initializeDigitization(device, encryptedPan(data));
            case "initializeDigitizationPan":
                return initializeDigitization(device, data);
            case "completeDigitization":
                return completeDigitization(device, data);
            case "initializeAuthentication":
                return initializeAuthentication(device, data);
            case "completeAuthentication":
                return completeAuthentication(device, data);
            case "transactionHistory":
                return transactionHistory(device, data);
            case "cancelDigitization":
                return cancelDigitization(device, data);
            default:
                throw new WspFailure("WORKFLOW", "INVALID_OPERATION", "unknown endpoint " + endpoint);
        }
    }

    // ------------------------------------------------------------------ register

    private JsonObject register(String instanceId, JsonObject data) throws Exception {
        Device device = new Device();
        device.paymentAppInstanceId = instanceId;
        byte[] rgkWallet;
        byte[] rgkCms;
        try {
            device.deviceFingerprint = ServerCrypto.fromHex(need(data, "deviceFingerprint"));
            device.devicePublicEncryptionKey = ServerCrypto.fromHex(need(data, "devicePublicEncryptionKey"));
            device.devicePublicSigningKey = ServerCrypto.fromHex(need(data, "devicePublicSigningKey"));
            rgkWallet = ServerCrypto.unwrapRgk(ServerCrypto.fromHex(need(data, "rgkWallet")),
                    ServerCrypto.fromHex(need(data, "publicKeyFingerprintWallet")));
            rgkCms = ServerCrypto.unwrapRgk(ServerCrypto.fromHex(need(data, "rgkCms")),
                    ServerCrypto.fromHex(need(data, "publicKeyFingerprintCms")));
        } catch (WspFailure e) {
            throw e;
        } catch (Exception e) {
            throw new WspFailure("CRYPTOGRAPHY", "OPERATION_FAILED", "random keys: " + e.getMessage());
        }
        JsonObject rnsInfo = data.getAsJsonObject("rnsInfo");
        device.pushToken = rnsInfo == null ? null : text(rnsInfo, "gcmRegistrationId");
        device.cvmMethod = text(data, "cvmMethod");
        device.walletTransportKey = StandInServers.random(16);
        device.walletMacKey = StandInServers.random(32);
        device.walletDataEncryptionKey = StandInServers.random(16);
        device.walletSessionId = StandInServers.random(16);
        device.mobileTransportKey = StandInServers.random(16);
        device.mobileMacKey = StandInServers.random(32);
        device.mobileDataEncryptionKey = StandInServers.random(16);
        device.mobileKeysetId = ServerCrypto.toHex(StandInServers.random(16));

        JsonObject answer = new JsonObject();
        answer.addProperty("mobileKeysetId", device.mobileKeysetId);
        answer.addProperty("walletKeysetId", ServerCrypto.toHex(StandInServers.random(16)));
        answer.addProperty("walletSessionCode", ServerCrypto.toHex(ServerCrypto.walletSessionCode(
                device.walletTransportKey, device.walletMacKey, device.walletSessionId)));
        answer.addProperty("remoteManagementUrl", cms.url());
        answer.add("mobileKeys", keys(rgkCms, device.mobileTransportKey, device.mobileMacKey, device.mobileDataEncryptionKey));
        answer.add("walletKeys", keys(rgkWallet, device.walletTransportKey, device.walletMacKey, device.walletDataEncryptionKey));

        // A new registration of the same instance replaces the old one and its cards.
        Device old = state.devicesByInstance.put(instanceId, device);
        if (old != null) {
            state.devicesByKeyset.remove(old.mobileKeysetId);
            state.cards.values().removeIf(card -> card.device == old);
        }
        state.devicesByKeyset.put(device.mobileKeysetId, device);
        return answer;
    }

    private static JsonObject keys(byte[] rgk, byte[] transport, byte[] mac, byte[] dek) throws Exception {
        JsonObject keys = new JsonObject();
        keys.addProperty("transportKey", ServerCrypto.toHex(ServerCrypto.wrapKey(rgk, transport)));
        keys.addProperty("macKey", ServerCrypto.toHex(ServerCrypto.wrapKey(rgk, mac)));
        keys.addProperty("dataEncryptionKey", ServerCrypto.toHex(ServerCrypto.wrapKey(rgk, dek)));
        return keys;
    }

    private JsonObject updateDeviceInfo(Device device, JsonObject data) {
        JsonObject rnsInfo = data.getAsJsonObject("rnsInfo");
        if (rnsInfo != null && text(rnsInfo, "gcmRegistrationId") != null) {
            device.pushToken = text(rnsInfo, "gcmRegistrationId");
        }
        if (text(data, "cvmMethod") != null) {
            device.cvmMethod = text(data, "cvmMethod");
        }
        if (text(data, "devicePublicEncryptionKey") != null) {
            device.devicePublicEncryptionKey = ServerCrypto.fromHex(text(data, "devicePublicEncryptionKey"));
        }
        if (text(data, "devicePublicSigningKey") != null) {
            device.devicePublicSigningKey = ServerCrypto.fromHex(text(data, "devicePublicSigningKey"));
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ digitization

    /** EncryptedCardData to the card details it carries: JSON {accountNumber, expiryMonth, expiryYear, cardholderName, securityCode}. */
    private JsonObject encryptedPan(JsonObject data) throws Exception {
        if (!ServerCrypto.cardDataPublicKey()[2].equalsIgnoreCase(need(data, "publicKeyFingerprint"))) {
            throw new WspFailure("CRYPTOGRAPHY", "KEYS_MISSING", "unknown publicKeyFingerprint");
        }
        byte[] card;
        try {
            card = ServerCrypto.openCardData(need(data, "encryptedData"), need(data, "encryptedKey"), need(data, "iv"));
            return JsonParser.parseString(new String(card, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (WspFailure e) {
            throw e;
        } catch (Exception e) {
            throw new WspFailure("VALIDATION", "CARD_DATA", "card data: " + e.getMessage());
        }
    }

    private JsonObject initializeDigitization(Device device, JsonObject card) throws Exception {
        String pan = text(card, "accountNumber");
        String month = text(card, "expiryMonth");
        String year = text(card, "expiryYear");
        if (pan == null || !pan.matches("[0-9]{13,19}") || !luhn(pan) || month == null || year == null
                || !month.matches("(0[1-9]|1[0-2])") || !year.matches("[0-9]{2}|[0-9]{4}")) {
            throw new WspFailure("VALIDATION", "CARD_DATA", "account number or expiry");
        }
        YearMonth expiry = YearMonth.of(Integer.parseInt(year.length() == 2 ? "20" + year : year), Integer.parseInt(month));
        if (expiry.isBefore(YearMonth.now())) {
            throw new WspFailure("VALIDATION", "CARD_DATA", "card expired");
        }
        String network = networkOf(pan);
        if (network == null) {
            throw new WspFailure("DIGITIZATION", "UNSUPPORTED", "card range not supported");
        }
        Eligibility eligibility = new Eligibility();
        eligibility.device = device;
        eligibility.network = network;
        eligibility.pan = pan;
        eligibility.expiry = month + year.substring(year.length() - 2);
        eligibility.securityCode = emptyToNull(text(card, "securityCode"));
        eligibility.tacAssetId = termsAndConditions(network, text(card, "cardholderName"));
        eligibility.validUntil = System.currentTimeMillis() + 30 * 60_000L;
        String receipt = ServerCrypto.toHex(StandInServers.random(32));
        receipts.put(receipt, eligibility);

        JsonObject receiptJson = new JsonObject();
        receiptJson.addProperty("value", receipt);
        receiptJson.addProperty("validForMinutes", 30);
        JsonObject answer = new JsonObject();
        answer.add("eligibilityReceipt", receiptJson);
        answer.addProperty("tacAssetId", eligibility.tacAssetId);
        answer.addProperty("securityCodeApplicable", !"AMEX".equals(network));
        answer.addProperty("paymentNetwork", network);
        return answer;
    }

    private JsonObject completeDigitization(Device device, JsonObject data) throws Exception {
        JsonObject receiptJson = data.getAsJsonObject("eligibilityReceipt");
        Eligibility eligibility = receiptJson == null ? null : receipts.remove(need(receiptJson, "value"));
        if (eligibility == null || eligibility.device != device || eligibility.validUntil < System.currentTimeMillis()) {
            throw new WspFailure("VALIDATION", "EXPIRED", "eligibilityReceipt");
        }
        if (!eligibility.tacAssetId.equals(text(data, "tacAssetId")) || text(data, "tacAcceptedTimestamp") == null) {
            throw new WspFailure("VALIDATION", "INVALID_FIELD_VALUE", "terms and conditions not accepted");
        }
        String securityCode = emptyToNull(text(data, "securityCode"));
        String decision;
        // The decision here rests only on the security code and the network: a code that differs
        // from the one sent at initialization declines, a missing code (outside AMEX) asks for
        // additional authentication, and everything else is approved, without any issuer being
        // asked.
        if (securityCode != null && eligibility.securityCode != null && !securityCode.equals(eligibility.securityCode)) {
            decision = "DECLINED";
        } else if (securityCode == null && !"AMEX".equals(eligibility.network)) {
            // No security code: the issuer wants the cardholder identified another way.
            decision = "REQUIRE_ADDITIONAL_AUTHENTICATION";
        } else {
            decision = "APPROVED";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("decision", decision);
        if (decision.equals("DECLINED")) {
            return answer;
        }
        String tokenPan = tokenPan(eligibility.pan);
        YearMonth tokenExpiry = YearMonth.now().plusYears(3);
        Card card = new Card("DWSP" + eligibility.network.charAt(0) + ServerCrypto.toHex(StandInServers.random(12)), device,
                eligibility.network, eligibility.pan, eligibility.expiry, tokenPan,
                String.format("%02d%02d", tokenExpiry.getMonthValue(), tokenExpiry.getYear() % 100));
        card.state = decision.equals("APPROVED") ? "APPROVED" : "AUTHENTICATION_REQUIRED";
        state.cards.put(card.tokenUniqueReference, card);

        answer.addProperty("tokenUniqueReference", card.tokenUniqueReference);
        answer.add("productConfig", productConfig(card));
        answer.add("tokenInfo", tokenInfo(card));
        if (decision.equals("APPROVED")) {
            cms.provisionLater(card);
        } else {
            card.authenticationMethodId = "1";
            JsonObject method = new JsonObject();
            method.addProperty("id", card.authenticationMethodId);
            method.addProperty("type", "TEXT_TO_CARDHOLDER_NUMBER");
            method.addProperty("value", "*** *** " + eligibility.pan.substring(eligibility.pan.length() - 4));
            JsonArray methods = new JsonArray();
            methods.add(method);
            answer.add("authenticationMethods", methods);
        }
        return answer;
    }

    private JsonObject initializeAuthentication(Device device, JsonObject data) throws Exception {
        Card card = card(device, need(data, "tokenUniqueReference"));
        if (!"AUTHENTICATION_REQUIRED".equals(card.state)) {
            throw new WspFailure("WORKFLOW", "INVALID_OPERATION", "no authentication pending");
        }
        if (!card.authenticationMethodId.equals(text(data, "authenticationMethodId"))) {
            throw new WspFailure("VALIDATION", "INVALID_FIELD_VALUE", "authenticationMethodId");
        }
        card.otp = String.format("%06d", StandInServers.RANDOM.nextInt(1_000_000));
        card.otpExpiry = System.currentTimeMillis() + 10 * 60_000L;
        card.otpTries = 0;
        return new JsonObject();
    }

    private JsonObject completeAuthentication(Device device, JsonObject data) throws Exception {
        Card card = card(device, need(data, "tokenUniqueReference"));
        String result;
        if (card.otp == null || !"AUTHENTICATION_REQUIRED".equals(card.state)) {
            result = "EXPIRED_SESSION";
        } else if (card.otpExpiry < System.currentTimeMillis()) {
            result = "EXPIRED_CODE";
        } else if (!card.otp.equals(text(data, "authenticationCode"))) {
            result = ++card.otpTries >= 3 ? "INCORRECT_CODE_RETRIES_EXCEEDED" : "INCORRECT_CODE";
            if (card.otpTries >= 3) {
                card.otp = null;
            }
        } else {
            result = "SUCCESS";
            card.otp = null;
            card.state = "APPROVED";
            cms.provisionLater(card);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        return answer;
    }

    private JsonObject cancelDigitization(Device device, JsonObject data) throws Exception {
        JsonArray references = data.getAsJsonArray("tokenUniqueReferences");
        if (references == null || references.size() == 0 || text(data, "causedBy") == null || text(data, "reasonCode") == null) {
            throw new WspFailure("VALIDATION", "MISSING_FIELD", "tokenUniqueReferences, causedBy or reasonCode");
        }
        for (JsonElement reference : references) {
            card(device, reference.getAsString());
        }
        for (JsonElement reference : references) {
            state.cards.remove(reference.getAsString());
        }
        return new JsonObject();
    }

    private JsonObject transactionHistory(Device device, JsonObject data) throws Exception {
        Card card = card(device, need(data, "tokenUniqueReference"));
        JsonObject answer = new JsonObject();
        synchronized (card.transactions) {
            answer.add("tokenTransactions", gson.toJsonTree(card.transactions));
        }
        return answer;
    }

    private Card card(Device device, String tokenUniqueReference) throws WspFailure {
        Card card = state.cards.get(tokenUniqueReference);
        if (card == null || card.device != device) {
            throw new WspFailure("VALIDATION", "INVALID_FIELD_VALUE", "unknown tokenUniqueReference");
        }
        return card;
    }

    // ------------------------------------------------------------------ assets

    private JsonObject asset(String assetId) throws Exception {
        JsonObject content = assets.get(assetId);
        if (content == null) {
            throw new WspFailure("VALIDATION", "INVALID_FIELD_VALUE", "unknown assetId");
        }
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject answer = new JsonObject();
        answer.add("mediaContents", contents);
        return answer;
    }

    private String termsAndConditions(String network, String cardholder) {
        String html = "<html><body><h1>Terms and conditions</h1><p>" + network + " card"
                + (cardholder == null ? "" : " of " + cardholder.replaceAll("[^A-Za-z0-9,. ]", ""))
                + ": by accepting you agree to the use of this card on this device.</p></body></html>";
        return addAsset("text/html", html.getBytes(StandardCharsets.UTF_8), 0, 0);
    }

    /** A PNG of one colour (brand logo, issuer logo, icon), its size and colour computed from the card. */
    private String image(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return addAsset("image/png", png.toByteArray(), height, width);
    }

    private String addAsset(String type, byte[] data, int height, int width) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.addProperty("data", Base64.getEncoder().encodeToString(data));
        content.addProperty("height", height);
        content.addProperty("width", width);
        String id = UUID.nameUUIDFromBytes(content.toString().getBytes(StandardCharsets.UTF_8)).toString();
        assets.put(id, content);
        return id;
    }

    private JsonObject productConfig(Card card) throws Exception {
        int colour = card.network.equals("MASTERCARD") ? 0xEB001B : card.network.equals("VISA") ? 0x1A1F71 : 0x2E77BC;
        JsonObject config = new JsonObject();
        config.addProperty("brandLogoAssetId", image(120, 80, colour));
        config.addProperty("issuerLogoAssetId", image(160, 40, new Color(colour).darker().getRGB()));
        config.addProperty("iconAssetId", image(48, 48, colour));
        config.addProperty("isCoBranded", false);
        config.addProperty("foregroundColor", "FFFFFF");
        // Issuer name, foreground colour and co-branding are fixed values, and the three logos are
        // plain images whose colour depends only on the network. A real wallet service returns the
        // issuer's own product data for the card instead.
        config.addProperty("issuerName", "Stand-in Issuer");
        config.addProperty("shortDescription", card.network + " " + card.pan.substring(card.pan.length() - 4));
        config.addProperty("tokenUniqueReference", card.tokenUniqueReference);
        return config;
    }

    static JsonObject tokenInfo(Card card) {
        JsonObject info = new JsonObject();
        info.addProperty("tokenPanSuffix", card.tokenPan.substring(card.tokenPan.length() - 4));
        info.addProperty("accountPanSuffix", card.pan.substring(card.pan.length() - 4));
        info.addProperty("tokenExpiry", card.tokenExpiry);
        info.addProperty("dsrpCapable", card.network.equals("MASTERCARD"));
        return info;
    }

    // ------------------------------------------------------------------ helpers

    private static String networkOf(String pan) {
        int two = Integer.parseInt(pan.substring(0, 2));
        int four = Integer.parseInt(pan.substring(0, 4));
        if (pan.startsWith("4")) {
            return "VISA";
        } else if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) {
            return "MASTERCARD";
        } else if (two == 34 || two == 37) {
            return "AMEX";
        }
        return null;
    }

    /** A token PAN in the card's range: its first six digits, random middle digits, a Luhn check digit. */
    private static String tokenPan(String pan) {
        StringBuilder token = new StringBuilder(pan.substring(0, 6));
        while (token.length() < pan.length() - 1) {
            token.append(StandInServers.RANDOM.nextInt(10));
        }
        for (int check = 0; check < 10; check++) {
            if (luhn(token.toString() + check)) {
                return token.toString() + check;
            }
        }
        throw new IllegalStateException();
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    private static String need(JsonObject object, String name) throws WspFailure {
        String value = text(object, name);
        if (value == null || value.isEmpty()) {
            throw new WspFailure("VALIDATION", "MISSING_FIELD", name);
        }
        return value;
    }
}
