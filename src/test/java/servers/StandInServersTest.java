/*
 * Drives the wallet and remote-management servers over real HTTPS posts with Gson bodies, acting
 * as the payment SDK would. register fills in the wallet and mobile keys, the wallet session id
 * and the remote-management URL. session takes the next push from the pushes queue, opens it with
 * the mobile keys and resets both command counters. Every later command is sealed by envelope with
 * the session code and a pre-incremented request counter, while sealed wallet calls advance
 * walletCounter instead. The single test relies on this order: register first, a session before
 * each run of commands, and pushes arriving in the order they were caused.
 */
package servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays the SDK's side against the server stand-ins over HTTPS, through the hosts file and the test
 * trust store of the surefire settings: each server job once, and the errors a client can cause.
 */
public class StandInServersTest {

    /**
     * wsp appends the endpoint name directly after the trailing slash, so wsp("register", ...)
     * posts to .../v2/register.
     */
    private static final String WSP = "https://wsp.payments.example/wsp/wallet/v2/";

    /**
     * Filled by the callback given to StandInServers.start and read in arrival order by session
     * and the token-status check, so a push left unread would be taken by the next poll.
     */
    private final BlockingQueue<Map<String, String>> pushes = new LinkedBlockingQueue<>();
    /**
     * Built fresh before each test and closed after it.
     */
    private StandInServers servers;

    // the client's state
    private final String instanceId = ServerCrypto.toHex(StandInServers.random(16));
    /**
     * Sent in hex at registration and used again in every command's authenticationCode, so both
     * places must use these same bytes.
     */
    private final byte[] fingerprint = StandInServers.random(32);
    private byte[] walletTransport;
    private byte[] walletMac;
    private byte[] walletSessionId;
    /**
     * Starts at 1, so the first request id is q1; an encrypted call pre-increments it, so the
     * first sealed call uses 2 while the next request id becomes q2.
     */
    private int walletCounter = 1;
    /**
     * Sent with requestSession and in every envelope, and each push must carry the same id.
     */
    private String mobileKeysetId;
    private byte[] mobileTransport;
    private byte[] mobileMac;
    /**
     * Opens the iccKek in a provision answer and the session keys in a replenish answer.
     */
    private byte[] mobileDek;
    private String cmsUrl;
    /**
     * Both come from the last opened push; sessionCode seals and authenticates commands, while the
     * fingerprint is only echoed back in the envelope.
     */
    private byte[] sessionCode;
    private String sessionFingerprint;
    /**
     * Both are reset to 0 by session; envelope pre-increments requestCounter, so a session's first
     * command carries 1, and receivedCounter holds the highest counter seen in an answer.
     */
    private int requestCounter;
    private int receivedCounter;

    @Before
    public void start() throws Exception {
        // Each push map is queued; nothing is consumed until a test polls.
        servers = StandInServers.start(pushes::add);
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void walletAndRemoteManagement() throws Exception {
        // Before register, the wallet answers even an unencrypted call with an APP_UNREGISTERED
        // error.
        assertEquals("APP_UNREGISTERED", error(wsp("asset", obj("assetId", "x"), false)));
        register();
        // requestSession is posted without an envelope and answers 204 with no body; the session
        // itself arrives as a push, read right after.
        assertEquals(204, (int) post(cmsUrl + "/paymentapp/1/0/requestSession", obj("paymentAppInstanceId", instanceId,
                "paymentAppProviderId", "", "mobileKeysetId", mobileKeysetId).toString())[0]);
        // null because a fresh session carries no pendingAction.
        session(null);

        // digitize: card data encrypted as digitizeCard does, eligibility from the card
        JsonObject eligible = digitize("5413330089010434", "123");
        assertEquals("MASTERCARD", eligible.get("paymentNetwork").getAsString());
        // A PAN differing only in its last digit is answered with a VALIDATION error; this sealed
        // call still uses up a walletCounter value.
        assertEquals("VALIDATION", wsp("initializeDigitizationEncryptedPan", encryptedPan("5413330089010435", "123"), true)
                .getAsJsonArray("errors").get(0).getAsJsonObject().get("category").getAsString());
        // The tacAssetId from eligibility fetches the terms as base64 HTML that names the payment
        // network.
        JsonObject media = wsp("asset", obj("assetId", eligible.get("tacAssetId").getAsString()), false)
                .getAsJsonObject("data").getAsJsonArray("mediaContents").get(0).getAsJsonObject();
        assertEquals("text/html", media.get("type").getAsString());
        assertTrue(new String(Base64.getDecoder().decode(media.get("data").getAsString())).contains("MASTERCARD"));

        // The security code matches the one sent in digitize, so the decision is APPROVED with no
        // further step.
        JsonObject complete = complete(eligible, "123");
        assertEquals("APPROVED", complete.get("decision").getAsString());
        String tur = complete.get("tokenUniqueReference").getAsString();
        // A second push follows, whose session names the new token and carries a PROVISION action.
        JsonObject session = session("PROVISION");
        assertEquals(tur, session.get("tokenUniqueReference").getAsString());

        // provision: the ICC key parts open under the iccKek, which opens under the mobile DEK
        JsonObject provision = cms("provision", obj("tokenUniqueReference", tur, "requestId", "r1"));
        byte[] iccKek = ServerCrypto.unwrapKey(mobileDek, ServerCrypto.fromHex(provision.get("iccKek").getAsString()));
        JsonObject contactless = provision.getAsJsonObject("cardProfile").getAsJsonObject("mchipCardProfile")
                .getAsJsonObject("contactlessPaymentData");
        // new BigInteger(1, ...) reads the unwrapped bytes as unsigned, so a set top bit cannot
        // make p negative; isProbablePrime(40) then shows the unwrap produced a real CRT prime
        // rather than random bytes.
        BigInteger p = new BigInteger(1, ServerCrypto.unwrapKey(iccKek, ServerCrypto.fromHex(
                contactless.getAsJsonObject("protectedIccPrivateKeyCrtComponents").get("p").getAsString())));
        assertTrue(p.isProbablePrime(40));
        // A 204 answer makes cms return null; the result notification is followed by a push whose
        // mea_token_status JSON must contain ACTIVE.
        assertEquals(null, cms("notifyProvisioningResult", obj("tokenUniqueReference", tur, "requestId", "r1", "result", "SUCCESS")));
        Map<String, String> status = pushes.poll(5, TimeUnit.SECONDS);
        assertTrue(status.get("mea_token_status").contains("\"ACTIVE\""));

        // replenish: session keys under the mobile DEK, a transaction log that becomes history
        JsonObject log = obj("transactionId", "T1", "timestamp", "2026-12-16T10:00:00Z");
        // The amount is in minor units: 1250 with currency 710 comes back in the history as 12.5
        // and ZAR.
        log.addProperty("amount", 1250);
        log.addProperty("currencyCode", 710);
        JsonArray logs = new JsonArray();
        logs.add(log);
        JsonObject replenish = obj("tokenUniqueReference", tur, "requestId", "r2");
        replenish.add("analyticsData", new JsonObject());
        replenish.getAsJsonObject("analyticsData").add("transactionLogs", logs);
        // This answer holds five credentials, each with a 16-byte MD session key wrapped under the
        // mobile DEK.
        JsonArray credentials = cms("replenish", replenish).getAsJsonArray("transactionCredentials");
        assertEquals(5, credentials.size());
        assertEquals(16, ServerCrypto.unwrapKey(mobileDek, ServerCrypto.fromHex(credentials.get(0).getAsJsonObject()
                .get("contactlessMdSessionKey").getAsString())).length);
        assertEquals(null, cms("notifyReplenishResult", obj("tokenUniqueReference", tur, "requestId", "r2")));
        // The logs sent with replenish are what transactionHistory returns for the token.
        JsonObject history = wsp("transactionHistory", obj("tokenUniqueReference", tur), false).getAsJsonObject("data");
        JsonObject transaction = history.getAsJsonArray("tokenTransactions").get(0).getAsJsonObject();
        assertEquals(12.5, transaction.get("amount").getAsDouble(), 0);
        assertEquals("ZAR", transaction.get("currencyCode").getAsString());

        // a replayed counter, an unknown session and a wrong authentication code
        requestCounter--;
        // After provision, two notifications and a replenish, requestCounter is 4; stepping it
        // back makes envelope send 4 again, which the server answers with COUNTER_MISMATCH. The
        // increment afterwards keeps later values above every value already used.
        assertEquals("COUNTER_MISMATCH", cmsRaw("replenish", replenish).get("errorCode").getAsString());
        requestCounter++;
        // A fingerprint the server never issued gets HTTP 401, which is why cmsStatus is used:
        // cmsRaw would assert 200 or 204. The wrong value stays in place until the next session
        // call replaces it.
        sessionFingerprint = "00";
        assertEquals(401, cmsStatus("provision", obj("tokenUniqueReference", tur, "requestId", "r3")));

        // additional authentication: no security code, then the one-time code
        JsonObject second = complete(digitize("5413330089010442", "321"), null);
        // Completion sent no security code, so the answer asks for more authentication and lists
        // the methods; the first method's id starts the one-time code.
        assertEquals("REQUIRE_ADDITIONAL_AUTHENTICATION", second.get("decision").getAsString());
        String tur2 = second.get("tokenUniqueReference").getAsString();
        String method = second.getAsJsonArray("authenticationMethods").get(0).getAsJsonObject().get("id").getAsString();
        wsp("initializeAuthentication", obj("tokenUniqueReference", tur2, "authenticationMethodId", method), false);
        assertEquals("INCORRECT_CODE", wsp("completeAuthentication", obj("tokenUniqueReference", tur2,
                "authenticationCode", "x"), false).getAsJsonObject("data").get("result").getAsString());
        // The test has no channel that delivers the one-time code, so it reads the code from the
        // wallet server's own state.
        assertEquals("SUCCESS", wsp("completeAuthentication", obj("tokenUniqueReference", tur2,
                "authenticationCode", servers.wallet.authenticationCode(tur2)), false).getAsJsonObject("data")
                .get("result").getAsString());
        // Successful authentication brings a PROVISION push for the second token, and this session
        // also replaces the bad fingerprint and resets both counters.
        assertEquals(tur2, session("PROVISION").get("tokenUniqueReference").getAsString());
        JsonObject cancel = obj("causedBy", "CARDHOLDER", "reasonCode", "OTHER");
        cancel.add("tokenUniqueReferences", new JsonArray());
        cancel.getAsJsonArray("tokenUniqueReferences").add(tur2);
        // cancelDigitization is sent sealed; afterwards transactionHistory treats the cancelled
        // token as an invalid field value.
        assertNotNull(wsp("cancelDigitization", cancel, true).get("data"));
        assertEquals("INVALID_FIELD_VALUE", error(wsp("transactionHistory", obj("tokenUniqueReference", tur2), false)));

        // mobile PIN: set, then a change with a wrong current PIN
        assertEquals("SUCCESS", cms("changeMobilePin", obj("requestId", "r6", "newMobilePin", "31323334"))
                .get("result").getAsString());
        assertEquals("INCORRECT_PIN", cms("changeMobilePin", obj("requestId", "r7", "currentMobilePin", "30303030",
                "newMobilePin", "35363738")).get("result").getAsString());

        // delete, then the card is gone
        assertEquals(null, cms("delete", obj("tokenUniqueReference", tur, "requestId", "r4")));
        // After delete, the same token reference gets CARD_NOT_FOUND_ERROR in a plain body, which
        // cmsRaw returns unopened.
        assertEquals("CARD_NOT_FOUND_ERROR", cmsRaw("provision", obj("tokenUniqueReference", tur, "requestId", "r5"))
                .get("errorCode").getAsString());
    }

    /**
     * Two random 16-byte RGKs are RSA-wrapped with the fingerprint bytes as OAEP labels, and the
     * keys in the answer are unwrapped under them. The wallet session code opens with an empty id
     * to the 16-byte session id that later sealed wallet calls use.
     */
    private void register() throws Exception {
        byte[] rgkWallet = StandInServers.random(16);
        byte[] rgkCms = StandInServers.random(16);
        JsonObject data = obj("rgkWallet", ServerCrypto.toHex(wrapRgk(rgkWallet, "AA")),
                "rgkCms", ServerCrypto.toHex(wrapRgk(rgkCms, "BB")), "publicKeyFingerprintWallet", "AA",
                "publicKeyFingerprintCms", "BB", "devicePublicEncryptionKey", "0102", "devicePublicSigningKey", "0304",
                "deviceFingerprint", ServerCrypto.toHex(fingerprint), "cvmMethod", "LOCAL_CVM");
        JsonObject keys = wsp("register", data, false).getAsJsonObject("data");
        walletTransport = unwrap(rgkWallet, keys, "walletKeys", "transportKey");
        walletMac = unwrap(rgkWallet, keys, "walletKeys", "macKey");
        byte[] code = ServerCrypto.fromHex(keys.get("walletSessionCode").getAsString());
        walletSessionId = ServerCrypto.open(walletTransport, walletMac, new byte[0], code);
        mobileKeysetId = keys.get("mobileKeysetId").getAsString();
        mobileTransport = unwrap(rgkCms, keys, "mobileKeys", "transportKey");
        mobileMac = unwrap(rgkCms, keys, "mobileKeys", "macKey");
        mobileDek = unwrap(rgkCms, keys, "mobileKeys", "dataEncryptionKey");
        cmsUrl = keys.get("remoteManagementUrl").getAsString();
        // The remote-management URL carries a port after the host, so cmsUrl is taken from the
        // answer rather than built here.
        assertTrue(cmsUrl.startsWith("https://cms.provider.example:"));
        assertEquals(16, walletSessionId.length);
    }

    /**
     * Needs register first: the request is sealed under the wallet session and the base64 answer
     * is opened back into JSON.
     */
    private JsonObject digitize(String pan, String cvc) throws Exception {
        JsonObject answer = wsp("initializeDigitizationEncryptedPan", encryptedPan(pan, cvc), true);
        return JsonParser.parseString(new String(ServerCrypto.open(walletTransport, walletMac, walletSessionId,
                Base64.getDecoder().decode(answer.get("data").getAsString())), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The eligibility receipt is sent back unchanged with the terms id; a null cvc puts a JSON
     * null under securityCode.
     */
    private JsonObject complete(JsonObject eligible, String cvc) throws Exception {
        JsonObject data = obj("tacAssetId", eligible.get("tacAssetId").getAsString(), "tacAcceptedTimestamp",
                "2026-12-16T10:00:00Z", "securityCode", cvc);
        data.add("eligibilityReceipt", eligible.get("eligibilityReceipt"));
        return wsp("completeDigitization", data, false).getAsJsonObject("data");
    }

    /** Requests a session, takes the push and opens its mea_data with the mobile keys. */
    private JsonObject session(String pendingAction) throws Exception {
        // Waits up to five seconds, so a missing push fails the test here instead of hanging it.
        Map<String, String> push = pushes.poll(5, TimeUnit.SECONDS);
        assertNotNull("push", push);
        JsonObject message = JsonParser.parseString(push.get("mea_data")).getAsJsonObject();
        assertEquals(mobileKeysetId, message.get("mobileKeysetId").getAsString());
        JsonObject session = JsonParser.parseString(new String(ServerCrypto.open(mobileTransport, mobileMac, new byte[0],
                Base64.getDecoder().decode(message.get("encryptedData").getAsString())), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // pendingAction is absent from a plain session, so comparing with null covers both cases.
        assertEquals(pendingAction, session.has("pendingAction") ? session.get("pendingAction").getAsString() : null);
        sessionCode = ServerCrypto.fromHex(session.get("sessionCode").getAsString());
        sessionFingerprint = session.get("sessionFingerprint").getAsString();
        // Each session restarts both counters, so commands must follow the session they belong to.
        requestCounter = 0;
        receivedCounter = 0;
        return session;
    }

    /**
     * Encrypts the card as the client does: a random AES-256 key and IV encrypt the card JSON with
     * CBC, and the AES key is wrapped with RSA-OAEP using SHA-512 for both the digest and MGF1.
     * ServerCrypto gives the public key as base64 modulus and exponent, then the fingerprint.
     */
    private JsonObject encryptedPan(String pan, String cvc) throws Exception {
        String[] key = ServerCrypto.cardDataPublicKey();
        PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getDecoder().decode(key[0])), new BigInteger(1, Base64.getDecoder().decode(key[1]))));
        byte[] aesKey = StandInServers.random(32);
        byte[] iv = StandInServers.random(16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        String card = obj("accountNumber", pan, "expiryMonth", "12", "expiryYear", "30", "cardholderName", "A Tester",
                "securityCode", cvc).toString();
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKey, new OAEPParameterSpec("SHA-512", "MGF1", MGF1ParameterSpec.SHA512,
                PSource.PSpecified.DEFAULT));
        Base64.Encoder b64 = Base64.getEncoder();
        return obj("encryptedData", b64.encodeToString(aes.doFinal(card.getBytes(StandardCharsets.UTF_8))),
                "publicKeyFingerprint", key[2], "encryptedKey", b64.encodeToString(rsa.doFinal(aesKey)),
                "iv", b64.encodeToString(iv));
    }

    // ------------------------------------------------------------------ wallet service calls

    private JsonObject wsp(String endpoint, JsonObject data, boolean encrypt) throws Exception {
        // The request id uses walletCounter before any increment; with encrypt, the data is sealed
        // with the pre-incremented counter and sent as base64, otherwise it is embedded as plain
        // JSON. The status is ignored, since post also returns error bodies.
        JsonObject request = obj("requestId", "q" + walletCounter, "sdkVersion", "4.3.10", "paymentAppId", "app",
                "paymentAppInstanceId", instanceId);
        if (encrypt) {
            request.addProperty("data", Base64.getEncoder().encodeToString(ServerCrypto.seal(walletTransport, walletMac,
                    walletSessionId, ++walletCounter, data.toString().getBytes(StandardCharsets.UTF_8))));
        } else {
            request.add("data", data);
        }
        Object[] answer = post(WSP + endpoint, request.toString());
        return JsonParser.parseString((String) answer[1]).getAsJsonObject();
    }

    /**
     * Code of the first error; this throws if the answer has no errors array.
     */
    private static String error(JsonObject answer) {
        return answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("code").getAsString();
    }

    // ------------------------------------------------------------------ remote-management calls

    /** A command: null for 204, else the opened answer (counter checked as the SDK does). */
    private JsonObject cms(String operation, JsonObject request) throws Exception {
        JsonObject raw = cmsRaw(operation, request);
        if (raw == null) {
            return null;
        }
        // A 200 answer without encryptedData is an error body, and passing it as the message makes
        // the failure readable.
        assertTrue(raw.toString(), raw.has("encryptedData"));
        byte[] blob = Base64.getDecoder().decode(raw.get("encryptedData").getAsString());
        // Answer counters must strictly increase within a session, so a repeated or older answer
        // fails here before it is opened.
        assertTrue(ServerCrypto.counterOf(blob) > receivedCounter);
        receivedCounter = ServerCrypto.counterOf(blob);
        return JsonParser.parseString(new String(ServerCrypto.open(mobileTransport, mobileMac, sessionCode, blob),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Seals and posts the command and accepts only 200 or 204, so error answers such as
     * COUNTER_MISMATCH come back as plain JSON, not opened.
     */
    private JsonObject cmsRaw(String operation, JsonObject request) throws Exception {
        Object[] answer = post(cmsUrl + "/paymentapp/1/0/" + operation, envelope(request));
        assertEquals(answer[0].toString(), 200 == (int) answer[0] || 204 == (int) answer[0], true);
        return (int) answer[0] == 204 ? null : JsonParser.parseString((String) answer[1]).getAsJsonObject();
    }

    /**
     * Returns only the status, for answers such as 401 that cmsRaw would reject; envelope still
     * advances requestCounter.
     */
    private int cmsStatus(String operation, JsonObject request) throws Exception {
        return (int) post(cmsUrl + "/paymentapp/1/0/" + operation, envelope(request))[0];
    }

    private String envelope(JsonObject request) throws Exception {
        // Every call advances requestCounter, even when the server later rejects the command.
        byte[] sealed = ServerCrypto.seal(mobileTransport, mobileMac, sessionCode, ++requestCounter,
                request.toString().getBytes(StandardCharsets.UTF_8));
        // The authentication code is computed from the key-set id bytes, the device fingerprint
        // and the session code, so any of the three being stale changes it.
        return obj("sdkVersion", "4.3.10", "mobileKeysetId", mobileKeysetId, "authenticationCode",
                ServerCrypto.toHex(ServerCrypto.authenticationCode(ServerCrypto.fromHex(mobileKeysetId), fingerprint, sessionCode)),
                "encryptedData", Base64.getEncoder().encodeToString(sealed), "sessionFingerprint", sessionFingerprint).toString();
    }

    // ------------------------------------------------------------------ helpers

    private static byte[] wrapRgk(byte[] rgk, String fingerprintHex) throws Exception {
        // Same RSA key as the card data, but OAEP uses SHA-256 with the fingerprint bytes as
        // label, so decryption needs the same label that is sent beside each RGK.
        String[] key = ServerCrypto.cardDataPublicKey();
        PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getDecoder().decode(key[0])), new BigInteger(1, Base64.getDecoder().decode(key[1]))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, rsaKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256,
                new PSource.PSpecified(ServerCrypto.fromHex(fingerprintHex))));
        return rsa.doFinal(rgk);
    }

    private static byte[] unwrap(byte[] rgk, JsonObject keys, String set, String name) throws Exception {
        return ServerCrypto.unwrapKey(rgk, ServerCrypto.fromHex(keys.getAsJsonObject(set).get(name).getAsString()));
    }

    /**
     * Builds a flat object from name/value pairs; an odd count throws on the last name, and a null
     * value becomes JSON null.
     */
    private static JsonObject obj(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** POST over HTTPS with the default trust (the test trust store); status and body. */
    private static Object[] post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        int status = connection.getResponseCode();
        // Status 400 and above puts the body on the error stream, which may be null; an empty
        // string is returned in that case.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        // The status is boxed as an Integer, which is why callers cast answer[0] to int.
        return new Object[] {status, out.toString(StandardCharsets.UTF_8)};
    }
}
