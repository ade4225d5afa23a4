/*
 * Stand-in for the remote-management server (CMS-D): the remoteManagementUrl that registration
 * returns, https://cms.provider.example:<port>/paymentapp/1/0/<operation>. Opens sessions (sent back
 * by push, mea_data), provisions card profiles, replenishes transaction credentials, takes the
 * results, deletes tokens and changes the mobile PIN. Envelope: EncryptedRequestBody in, CmsDResponse
 * out, both under the device's mobile keys and the session code (stubs/native/mtp_native.c).
 */
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import servers.StandInServers.Card;
import servers.StandInServers.Device;

public final class CmsServer {

    /**
     * The operation is whatever follows this prefix, so a request to PREFIX + "replenish" runs
     * replenish.
     */
    private static final String PREFIX = "/paymentapp/1/0/";
    /** How long a session lasts, and how many credentials a card holds after a replenish. */
    private static final int SESSION_SECONDS = 300;
    private static final int CREDENTIALS = 5;

    private final StandInServers state;
    /**
     * Each map handed to push is one push message with a single key, mea_data or mea_token_status.
     * It is only called from tasks on the pushes thread.
     */
    private final Consumer<Map<String, String>> push;
    private final HttpsServer server;
    /** Pushes go out this long after the answer that causes them (as a push network would), so the client has taken the answer first. */
    private static final long PUSH_DELAY_MS = Long.getLong("servers.pushDelayMs", 300);
    private final ScheduledExecutorService pushes = Executors.newSingleThreadScheduledExecutor();
    /** Sessions by sessionFingerprint. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    /**
     * lastReceived is the highest request counter accepted and lastSent is the counter of the last
     * sealed answer. Both start at 0, so the first request must carry at least 1 and the first
     * answer carries 1.
     */
    private static final class Session {
        Device device;
        byte[] sessionCode;
        long expiry;
        int lastReceived;
        int lastSent;
    }

    /** A CMS-D error answer: errorCode is a CmsDErrorCode name; status 401 drops the session instead. */
    private static final class CmsFailure extends Exception {
        final int status;
        final String errorCode;

        CmsFailure(int status, String errorCode, String description) {
            super(description);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    /**
     * state and push are assigned before start because handlers may run as soon as the server
     * listens.
     */
    CmsServer(StandInServers state, Consumer<Map<String, String>> push, int port) throws Exception {
        this.state = state;
        this.push = push;
        server = StandInServers.httpsServer(port);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    void stop() {
        StandInServers.stop(server);
        // shutdown accepts no new pushes, but delayed tasks already queued still run by default,
        // so a push can reach the consumer after stop.
        pushes.shutdown();
    }

    /** The remoteManagementUrl: the certificate's host name and the port this server listens on. */
    public String url() {
        return "https://cms.provider.example:" + server.getAddress().getPort();
    }

    /** After completeDigitization's answer: a session with pendingAction PROVISION for the card, sent by push. */
    void provisionLater(Card card) {
        // card.device and tokenUniqueReference are read when the task runs, not when it is
        // scheduled.
        pushes.schedule(() -> sendSession(card.device, "PROVISION", card.tokenUniqueReference), PUSH_DELAY_MS,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Every outcome maps to one status: 200 with the sealed answer, 204 for no answer, the
     * failure's own status for CmsFailure, and 500 for anything else.
     */
    private void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            // A body that is not valid JSON or not an object throws here and ends as 500.
            String operation = exchange.getRequestURI().getPath().substring(PREFIX.length());
            JsonObject request = JsonParser.parseString(StandInServers.readBody(exchange)).getAsJsonObject();
            // The reply is an immediate 204 with no session data, because the session itself comes
            // later by push.
            if (operation.equals("requestSession")) {
                requestSession(request);
                status = 204;
                body = null;
            } else {
                body = command(operation, request);
                if (body == null) {
                    status = 204;
                }
            }
        } catch (CmsFailure e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", e.errorCode);
            error.addProperty("errorDescription", e.getMessage());
            // Protocol errors (status 200) go out as a JSON body with errorCode and
            // errorDescription, while 401 and 404 are sent with no body.
            body = e.status == 200 ? error.toString() : null;
        } catch (Exception e) {
            status = 500;
            body = null;
        }
        try {
            StandInServers.send(exchange, status, body);
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------ sessions

    private void requestSession(JsonObject request) throws CmsFailure {
        // A missing or unknown keyset fails at once with MOBILE_KEYS_MISSING. A known one gets a
        // plain session, with no pendingAction, pushed after the delay.
        Device device = device(WalletServer.text(request, "mobileKeysetId"));
        pushes.schedule(() -> sendSession(device, null, null), PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Opens a session and pushes it as mea_data (CmsDSessionData under the device's mobile keys). */
    private void sendSession(Device device, String pendingAction, String tokenUniqueReference) {
        // This runs on the pushes thread, so an exception is printed rather than thrown, and a
        // failure only shows as a push that never arrives.
        try {
            Session session = new Session();
            session.device = device;
            session.sessionCode = StandInServers.random(32);
            // With the default 300 seconds, a session opened at t ms expires at t + 300000.
            session.expiry = System.currentTimeMillis() + SESSION_SECONDS * 1000L;
            String fingerprint = ServerCrypto.toHex(StandInServers.random(16));
            // Expired sessions are removed only here, when a new one opens, and by expireSessions.
            sessions.values().removeIf(old -> old.expiry < System.currentTimeMillis());
            sessions.put(fingerprint, session);

            JsonObject data = new JsonObject();
            data.addProperty("version", "1.0");
            data.addProperty("sessionCode", ServerCrypto.toHex(session.sessionCode));
            // Truncated to whole seconds, so the ISO-8601 text has no fraction, while expiry
            // itself keeps its milliseconds.
            data.addProperty("expiryTimestamp", Instant.ofEpochMilli(session.expiry).truncatedTo(ChronoUnit.SECONDS).toString());
            data.addProperty("validForSeconds", SESSION_SECONDS);
            if (pendingAction != null) {
                data.addProperty("pendingAction", pendingAction);
                // The two fields are added together, and only for sessions pushed by
                // provisionLater.
                data.addProperty("tokenUniqueReference", tokenUniqueReference);
            }
            data.addProperty("sessionFingerprint", fingerprint);
            JsonObject message = new JsonObject();
            message.addProperty("responseHost", "cms.provider.example");
            message.addProperty("mobileKeysetId", device.mobileKeysetId);
            // The session code travels inside this blob, sealed under the device's transport and
            // MAC keys rather than any session key.
            message.addProperty("encryptedData", ServerCrypto.meaData(device.mobileTransportKey, device.mobileMacKey,
                    data.toString()));
            Map<String, String> map = new HashMap<>();
            map.put("mea_data", message.toString());
            push.accept(map);
        } catch (Exception e) {
            System.err.println("CMS stand-in: session push failed: " + e);
        }
    }

    private void sendTokenStatus(Card card, String status) {
        // The message is built when the task runs, so tokenInfo shows the card as it is after the
        // delay.
        pushes.schedule(() -> {
            JsonObject message = new JsonObject();
            message.addProperty("tokenUniqueReference", card.tokenUniqueReference);
            message.addProperty("status", status);
            message.add("tokenInfo", WalletServer.tokenInfo(card));
            Map<String, String> map = new HashMap<>();
            map.put("mea_token_status", message.toString());
            try {
                push.accept(map);
            } catch (Exception e) {
                System.err.println("CMS stand-in: token status push failed: " + e);
            }
        }, PUSH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** Ends every session now, as their expiry does: the next command is answered 401. */
    public void expireSessions() {
        sessions.clear();
    }

    /** Makes the next answer repeat the counter of its session's last one, as a replayed answer does. */
    public void replayNextCounter() {
        replayNextCounter = true;
    }

    /**
     * A single flag serves the whole server, not one per session. It is cleared only when an
     * answer is sealed, so it stays set across commands that answer 204.
     */
    private volatile boolean replayNextCounter;

    // ------------------------------------------------------------------ commands

    /** Checks the envelope, opens the request, runs the operation; the answer sealed under the session (null: 204). */
    private String command(String operation, JsonObject body) throws Exception {
        // The checks run in a fixed order with distinct answers: an unknown keyset gives
        // MOBILE_KEYS_MISSING, a missing, foreign or expired session or a wrong code gives 401, an
        // undecodable body gives REMOTE_DATA_ERROR, and a stale counter gives COUNTER_MISMATCH.
        Device device = device(WalletServer.text(body, "mobileKeysetId"));
        String fingerprint = WalletServer.text(body, "sessionFingerprint");
        Session session = fingerprint == null ? null : sessions.get(fingerprint);
        // The session must belong to the same Device object as the keyset, so a fingerprint issued
        // to another device is refused like an unknown one.
        if (session == null || session.device != device || session.expiry < System.currentTimeMillis()) {
            throw new CmsFailure(401, null, "no valid session");
        }
        String code = WalletServer.text(body, "authenticationCode");
        byte[] expected = ServerCrypto.authenticationCode(ServerCrypto.fromHex(device.mobileKeysetId), device.deviceFingerprint,
                session.sessionCode);
        // MessageDigest.isEqual compares all the bytes rather than stopping at the first one that
        // differs.
        if (code == null || !MessageDigest.isEqual(expected, ServerCrypto.fromHex(code))) {
            throw new CmsFailure(401, null, "authenticationCode");
        }
        byte[] plain;
        int counter;
        try {
            byte[] blob = Base64.getDecoder().decode(WalletServer.text(body, "encryptedData"));
            // The counter is taken from the blob before it is opened, but it is used only if open
            // succeeds, since a failed open throws first.
            counter = ServerCrypto.counterOf(blob);
            plain = ServerCrypto.open(device.mobileTransportKey, device.mobileMacKey, session.sessionCode, blob);
        } catch (Exception e) {
            throw new CmsFailure(200, "REMOTE_DATA_ERROR", "encryptedData: " + e.getMessage());
        }
        // Parsing happens outside the try, so decrypted bytes that are not a JSON object end as
        // 500, not REMOTE_DATA_ERROR.
        JsonObject request = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer;
        // Locking the session serialises the counter check, the operation and the sealing for
        // concurrent commands on one session.
        synchronized (session) {
            // Counters must rise but may skip values. With lastReceived at 3, counter 3 is refused
            // and counter 7 is taken, making 7 the new floor.
            if (counter <= session.lastReceived) {
                throw new CmsFailure(200, "COUNTER_MISMATCH", "counter " + counter + " not above " + session.lastReceived);
            }
            // The counter is stored before run, so a request whose operation then fails still uses
            // it up.
            session.lastReceived = counter;
            answer = run(operation, device, request);
            if (answer == null) {
                // A null answer leaves lastSent unchanged and goes out as 204 with no sealed body.
                return null;
            }
            // Answer counters normally go 1, 2, 3 within a session. With replayNextCounter set,
            // after answers 1 and 2 the next answer is sealed with 2 again.
            byte[] sealed = ServerCrypto.seal(device.mobileTransportKey, device.mobileMacKey, session.sessionCode,
                    replayNextCounter ? session.lastSent : ++session.lastSent, answer.toString().getBytes(StandardCharsets.UTF_8));
            replayNextCounter = false;
            JsonObject response = new JsonObject();
            response.addProperty("encryptedData", Base64.getEncoder().encodeToString(sealed));
            return response.toString();
        }
    }

    private JsonObject run(String operation, Device device, JsonObject request) throws Exception {
        // Only changeMobilePin may omit tokenUniqueReference. The card check runs before the
        // switch, so an unknown operation without a reference gets CARD_NOT_FOUND_ERROR rather
        // than 404.
        Card card = card(device, WalletServer.text(request, "tokenUniqueReference"), !operation.equals("changeMobilePin"));
        switch (operation) {
            case "provision":
            case "reprovision":
                return provision(card, request);
            case "notifyProvisioningResult":
            case "notifyReprovisioningResult":
                return notifyProvisioningResult(card, request);
            case "replenish":
                return replenish(device, card, request);
            case "notifyReplenishResult":
                // Each replenish can be confirmed only once, because its stored id is cleared
                // here. A second confirmation, or one after a replenish with no requestId, gets
                // PROCESSING.
                if (card.lastReplenishRequestId == null) {
                    throw new CmsFailure(200, "PROCESSING", "no replenish to confirm");
                }
                card.lastReplenishRequestId = null;
                return null;
            case "delete":
                // The card leaves the shared map, so any later command naming it fails the card
                // lookup. The answer is 204.
                state.cards.remove(card.tokenUniqueReference);
                card.state = "DELETED";
                return null;
            case "changeMobilePin":
                return changeMobilePin(device, card, request);
            default:
                throw new CmsFailure(404, null, "unknown operation " + operation);
        }
    }

    private Device device(String mobileKeysetId) throws CmsFailure {
        Device device = mobileKeysetId == null ? null : state.devicesByKeyset.get(mobileKeysetId);
        if (device == null) {
            throw new CmsFailure(200, "MOBILE_KEYS_MISSING", "unknown mobileKeysetId");
        }
        return device;
    }

    private Card card(Device device, String tokenUniqueReference, boolean required) throws CmsFailure {
        Card card = tokenUniqueReference == null ? null : state.cards.get(tokenUniqueReference);
        // The result is null only when the card is optional and no reference was given. A
        // reference that is unknown or belongs to another device is refused even when the card is
        // optional.
        if ((card == null || card.device != device) && (required || tokenUniqueReference != null)) {
            throw new CmsFailure(200, "CARD_NOT_FOUND_ERROR", "unknown tokenUniqueReference");
        }
        return card;
    }

    // ------------------------------------------------------------------ provisioning

    private JsonObject provision(Card card, JsonObject request) throws Exception {
        // Only AUTHENTICATION_REQUIRED blocks provisioning, so a card in any other state,
        // including ACTIVE, is provisioned again and set back to PROVISIONED.
        if (card.state.equals("AUTHENTICATION_REQUIRED")) {
            throw new CmsFailure(200, "PROCESSING", "card not approved for provisioning");
        }
        // Each call makes a new 16-byte iccKek and a new 1024-bit RSA key, so no two profiles
        // share them.
        card.state = "PROVISIONED";
        Device device = card.device;
        byte[] iccKek = StandInServers.random(16);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4));
        RSAPrivateCrtKey icc = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();

        JsonObject profile = new JsonObject();
        profile.addProperty("paymentNetwork", card.network);
        profile.addProperty("version", "2.0");
        // Only this network value gets the EMV profile; for any other, the profile holds just the
        // network, version and wallet data.
        if (card.network.equals("MASTERCARD")) {
            profile.add("mchipCardProfile", mchipProfile(card, icc, iccKek));
        }
        JsonObject wallet = new JsonObject();
        // Only the device PIN is checked here, not a card PIN set through changeMobilePin.
        wallet.addProperty("cardholderValidator", device.mobilePin != null
                ? "LOCALLY_VERIFIED_CDCVM,MOBILE_PIN" : "LOCALLY_VERIFIED_CDCVM");
        profile.add("walletRelatedData", wallet);
        JsonObject answer = new JsonObject();
        answer.add("cardProfile", profile);
        // The client needs iccKek to unwrap the CRT parts, so it is sent wrapped under the
        // device's data encryption key.
        answer.addProperty("iccKek", ServerCrypto.toHex(ServerCrypto.wrapKey(device.mobileDataEncryptionKey, iccKek)));
        return answer;
    }

    /** The M/Chip profile of the token: EMV data built from the token PAN and expiry, the ICC key's CRT parts under iccKek. */
    private static JsonObject mchipProfile(Card card, RSAPrivateCrtKey icc, byte[] iccKek) throws Exception {
        // The PAN is padded to whole bytes: a 15-digit PAN becomes 16 hex digits ending in F, and
        // a 16-digit one is unchanged.
        String pan = card.tokenPan.length() % 2 == 0 ? card.tokenPan : card.tokenPan + "F";
        // The two halves of tokenExpiry swap places, so "1228" becomes "2812".
        String expiry = card.tokenExpiry.substring(2) + card.tokenExpiry.substring(0, 2);
        // This uses the unpadded tokenPan. With 16 digits it is 16 + 1 + 4 + 16 = 37 characters,
        // so an F is appended below to make 38, which is 19 bytes.
        String track2 = card.tokenPan + "D" + expiry + "2010000000000000";
        track2 = track2.length() % 2 == 0 ? track2 : track2 + "F";
        String aid = "A0000000041010";
        String aip = "3900";
        String afl = "08010100";

        JsonObject common = new JsonObject();
        common.addProperty("digitizedCardId", ServerCrypto.toHex(card.tokenUniqueReference.getBytes(StandardCharsets.US_ASCII)));
        common.addProperty("cardCountryCode", "0710");
        common.addProperty("pan", pan);
        common.addProperty("productType", "CREDIT");
        common.addProperty("accountType", "CREDIT");
        common.addProperty("isTransactionIdRequired", false);

        JsonObject crt = new JsonObject();
        crt.addProperty("p", wrapped(iccKek, icc.getPrimeP()));
        crt.addProperty("q", wrapped(iccKek, icc.getPrimeQ()));
        crt.addProperty("dp", wrapped(iccKek, icc.getPrimeExponentP()));
        crt.addProperty("dq", wrapped(iccKek, icc.getPrimeExponentQ()));
        crt.addProperty("u", wrapped(iccKek, icc.getCrtCoefficient()));

        JsonObject record = new JsonObject();
        record.addProperty("sfi", "0C"); // SFI 1 as READ RECORD P2 puts it (sfi << 3 | 4): the SDK shifts it back
        record.addProperty("recordNumber", 1);
        // Nested tlv calls compute the length at each level. The modulus passes through unsigned,
        // so a 1024-bit key gives 128 bytes and a length written as 8180.
        record.addProperty("recordValue", tlv("70", tlv("57", track2) + tlv("5A", pan) + tlv("5F24", expiry + "31")
                + tlv("5F34", "00") + tlv("8C", "9F02069F03069F1A0295055F2A029A039C019F37049F35019F45029F4C089F34039F1502")
                + tlv("9F47", "03")
                + tlv("9F46", ServerCrypto.toHex(unsigned(icc.getModulus())))));
        JsonArray records = new JsonArray();
        records.add(record);

        JsonObject track = new JsonObject();
        track.addProperty("trackData", track2);
        track.addProperty("pCvc3", "000E");
        track.addProperty("pUnAtc", "0E70");
        track.addProperty("nAtc", "03");

        JsonObject contactless = new JsonObject();
        contactless.addProperty("aid", aid);
        contactless.addProperty("ppseFci", tlv("6F", tlv("84", ServerCrypto.toHex("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)))
                + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", aid) + tlv("87", "01"))))));
        contactless.addProperty("paymentFci", tlv("6F", tlv("84", aid) + tlv("A5", tlv("50",
                ServerCrypto.toHex("MASTERCARD".getBytes(StandardCharsets.US_ASCII))) + tlv("87", "01"))));
        contactless.addProperty("gpoResponse", tlv("77", tlv("82", aip) + tlv("94", afl)));
        contactless.addProperty("cdol1RelatedDataLength", 45);
        contactless.addProperty("issuerApplicationData", "0110A00003220000000000000000000000FF");
        contactless.addProperty("pinIvCvc3Track2", "0000");
        contactless.addProperty("isUsAipMaskingSupported", false);
        contactless.addProperty("isTransitSupported", false);
        contactless.addProperty("umdGeneration", "VALIDATED_ON_CDCVM");
        contactless.addProperty("cvmModel", "FLEXIBLE_CDCVM");
        contactless.add("protectedIccPrivateKeyCrtComponents", crt);
        contactless.add("track1ConstructionData", track);
        // One track object serves both entries, so the two serialise identically.
        contactless.add("track2ConstructionData", track);
        contactless.add("records", records);

        JsonObject dsrp = new JsonObject();
        dsrp.addProperty("panSequenceNumber", "00");
        // This takes the first 29 characters of "5001" plus the reference, so the reference needs
        // at least 25 characters or substring throws. The result is 58 hex digits.
        dsrp.addProperty("par", ServerCrypto.toHex(("5001" + card.tokenUniqueReference).substring(0, 29).getBytes(StandardCharsets.US_ASCII)));
        dsrp.addProperty("aip", aip);
        dsrp.addProperty("track2EquivalentData", track2);
        // Day 31 is appended to the swapped expiry, so "2812" becomes "281231".
        dsrp.addProperty("expirationDate", expiry + "31");
        dsrp.addProperty("cvmModel", "FLEXIBLE_CDCVM");
        dsrp.addProperty("ucafVersion", "V0");
        dsrp.addProperty("issuerApplicationData", "0110A00003220000000000000000000000FF");
        dsrp.addProperty("umdGeneration", "VALIDATED_ON_CDCVM");

        JsonObject mchip = new JsonObject();
        mchip.add("commonData", common);
        mchip.add("contactlessPaymentData", contactless);
        mchip.add("dsrpData", dsrp);
        return mchip;
    }

    private JsonObject notifyProvisioningResult(Card card, JsonObject request) throws CmsFailure {
        // Only a card that provision has just set to PROVISIONED can be confirmed. A repeat
        // confirmation finds ACTIVE or FAILED and gets PROCESSING.
        if (!card.state.equals("PROVISIONED")) {
            throw new CmsFailure(200, "PROCESSING", "no provisioning to confirm");
        }
        // Any result other than exactly SUCCESS, including a missing one, marks the card FAILED.
        if ("SUCCESS".equals(WalletServer.text(request, "result"))) {
            card.state = "ACTIVE";
            // The token is active: the device asks for its first credentials.
            sendTokenStatus(card, "ACTIVE");
        } else {
            card.state = "FAILED";
        }
        return null;
    }

    // ------------------------------------------------------------------ credentials

    private JsonObject replenish(Device device, Card card, JsonObject request) throws Exception {
        // An inactive card gets CARD_NOT_FOUND_ERROR, the same code as an unknown one.
        if (!card.state.equals("ACTIVE")) {
            throw new CmsFailure(200, "CARD_NOT_FOUND_ERROR", "card is not active");
        }
        int unused = 0;
        JsonArray statuses = request.getAsJsonArray("transactionCredentialsStatus");
        if (statuses != null) {
            for (JsonElement element : statuses) {
                JsonObject status = element.getAsJsonObject();
                int atc = status.get("atc").getAsInt();
                // Statuses for atcs the card never issued are ignored. A status of 1 is stored as
                // UNUSED_ACTIVE, and an atc listed twice as unused counts twice.
                if (card.credentials.containsKey(atc)) {
                    String value = WalletServer.text(status, "status");
                    value = "1".equals(value) ? "UNUSED_ACTIVE" : value;
                    card.credentials.put(atc, value);
                    unused += "UNUSED_ACTIVE".equals(value) ? 1 : 0;
                }
            }
        }
        recordTransactions(card, request.getAsJsonObject("analyticsData"));
        // A missing requestId stores null, which makes the following notifyReplenishResult fail
        // with PROCESSING.
        card.lastReplenishRequestId = WalletServer.text(request, "requestId");

        JsonArray credentials = new JsonArray();
        long now = System.currentTimeMillis();
        // Credentials are topped up to CREDENTIALS unused: 3 reported unused gives 2 new, 5 or
        // more gives 1, and none gives 5.
        for (int i = 0; i < Math.max(1, CREDENTIALS - unused); i++) {
            // nextAtc belongs to the card and only grows, so each new credential gets an atc no
            // earlier one had.
            int atc = card.nextAtc++;
            byte[] md = ServerCrypto.deriveSessionKey(card.mdMasterKey, atc);
            byte[] umd = ServerCrypto.deriveSessionKey(card.umdMasterKey, atc);
            byte[] dek = device.mobileDataEncryptionKey;
            // The IDN is the first 8 bytes of HMAC-SHA256 over the atc's low two bytes,
            // big-endian, so atc 258 hashes 0x01 0x02.
            byte[] idn = java.util.Arrays.copyOf(ServerCrypto.hmacSha256(card.mdMasterKey, new byte[] {(byte) (atc >> 8), (byte) atc}), 8);
            JsonObject credential = new JsonObject();
            credential.addProperty("atc", atc);
            if (card.network.equals("VISA")) {
                // The limited use key, under the wallet keyset's key (the SDK's mobileKey of the wallet keyset).
                credential.addProperty("limitedUseKey", ServerCrypto.toHex(ServerCrypto.wrapKey(device.walletDataEncryptionKey, md)));
            }
            // MD and UMD are each wrapped twice under the same key, so the contactless and DSRP
            // entries carry the same keys.
            credential.addProperty("contactlessMdSessionKey", ServerCrypto.toHex(ServerCrypto.wrapKey(dek, md)));
            credential.addProperty("contactlessUmdSessionKey", ServerCrypto.toHex(ServerCrypto.wrapKey(dek, umd)));
            credential.addProperty("dsrpMdSessionKey", ServerCrypto.toHex(ServerCrypto.wrapKey(dek, md)));
            credential.addProperty("dsrpUmdSessionKey", ServerCrypto.toHex(ServerCrypto.wrapKey(dek, umd)));
            // A card's own PIN wins over the device PIN, and with neither, no single-use keys are
            // sent.
            byte[] pin = card.mobilePin != null ? card.mobilePin : device.mobilePin;
            if (pin != null) {
                String suk = ServerCrypto.toHex(ServerCrypto.wrapKey(dek, ServerCrypto.protectSuk(umd, pin)));
                credential.addProperty("contactlessUmdSingleUseKey", suk);
                credential.addProperty("dsrpUmdSingleUseKey", suk);
            }
            credential.addProperty("idn", ServerCrypto.toHex(idn));
            // The atc appears as eight hex digits, so atc 10 gives 0000000A.
            credential.addProperty("api", String.format("%08X", atc));
            credential.addProperty("derivationKeyIndex", "01");
            // Wraps the atc as four hex digits followed by the IDN: atc 10 gives 000A plus 8 IDN
            // bytes, 10 bytes in all.
            credential.addProperty("sessionKeyInfo", ServerCrypto.toHex(ServerCrypto.wrapKey(dek,
                    ServerCrypto.fromHex(String.format("%04X", atc) + ServerCrypto.toHex(idn)))));
            credential.addProperty("numberOfTransactions", 1);
            credential.addProperty("startDate", now);
            // The credential is valid for 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, and the 30L
            // keeps that product in long arithmetic.
            credential.addProperty("expiryDate", now + 30L * 24 * 3600 * 1000);
            credentials.add(credential);
            // Each issued atc is recorded as unused, so a later status report for it is counted.
            card.credentials.put(atc, "UNUSED_ACTIVE");
        }
        JsonObject answer = new JsonObject();
        answer.add("transactionCredentials", credentials);
        return answer;
    }

    /** The device's transaction logs become the card's history (MeaTransactionDetails, as transactionHistory answers it). */
    private static void recordTransactions(Card card, JsonObject analytics) {
        // Without analyticsData or a transactionLogs array, nothing is recorded.
        JsonArray logs = analytics == null ? null : analytics.getAsJsonArray("transactionLogs");
        if (logs == null) {
            return;
        }
        for (JsonElement element : logs) {
            JsonObject log = element.getAsJsonObject();
            Map<String, Object> transaction = new LinkedHashMap<>();
            String id = WalletServer.text(log, "transactionId");
            // Without a transactionId, the record id is the next position (with 2 stored it is
            // "3"), and transactionIdentifier stays null.
            transaction.put("recordId", id != null ? id : String.valueOf(card.transactions.size() + 1));
            transaction.put("transactionIdentifier", id);
            transaction.put("transactionType", "PURCHASE");
            if (log.has("amount") && !log.get("amount").isJsonNull()) {
                // The amount is read as minor units, so 1234 becomes 12.34.
                transaction.put("amount", log.get("amount").getAsLong() / 100.0);
            }
            if (log.has("currencyCode") && !log.get("currencyCode").isJsonNull()) {
                int numeric = log.get("currencyCode").getAsInt();
                // The numeric code is matched against the JDK's currency list, and no match leaves
                // currencyCode out.
                Currency.getAvailableCurrencies().stream().filter(c -> c.getNumericCode() == numeric).findFirst()
                        .ifPresent(c -> transaction.put("currencyCode", c.getCurrencyCode()));
            }
            transaction.put("tokenUniqueReference", card.tokenUniqueReference);
            // Any errorCode in the log marks the transaction DECLINED.
            transaction.put("authorizationStatus", WalletServer.text(log, "errorCode") == null ? "AUTHORIZED" : "DECLINED");
            transaction.put("transactionTimestamp", WalletServer.text(log, "timestamp"));
            // Each add holds the list's own lock, which other code reading card.transactions can
            // take to see a stable list.
            synchronized (card.transactions) {
                card.transactions.add(transaction);
            }
        }
    }

    private JsonObject changeMobilePin(Device device, Card card, JsonObject request) {
        JsonObject answer = new JsonObject();
        // With a card, only the card's PIN counts, even when it is null and the device has one.
        // Without a card, the device PIN is the one checked and changed.
        byte[] current = card != null ? card.mobilePin : device.mobilePin;
        String given = WalletServer.text(request, "currentMobilePin");
        String next = WalletServer.text(request, "newMobilePin");
        // The change fails when no new PIN is given, or when a PIN exists and the given one is
        // missing or different. With no current PIN, any currentMobilePin is accepted and the new
        // one becomes the first PIN.
        if (next == null || current != null && (given == null || !MessageDigest.isEqual(current, ServerCrypto.fromHex(given)))) {
            answer.addProperty("result", "INCORRECT_PIN");
            answer.addProperty("resultCode", 606);
            return answer;
        }
        if (card != null) {
            // The PIN is kept as the bytes of the given hex, the form later requests are compared
            // against through fromHex.
            card.mobilePin = ServerCrypto.fromHex(next);
        } else {
            device.mobilePin = ServerCrypto.fromHex(next);
        }
        answer.addProperty("result", "SUCCESS");
        answer.addProperty("resultCode", 0);
        return answer;
    }

    // ------------------------------------------------------------------ helpers

    private static String wrapped(byte[] kek, BigInteger part) throws Exception {
        return ServerCrypto.toHex(ServerCrypto.wrapKey(kek, unsigned(part)));
    }

    /**
     * toByteArray adds a leading 0 when the top bit is set, so a 1024-bit modulus comes in as 129
     * bytes and leaves as 128. Zero's single byte is kept.
     */
    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /** BER-TLV with a one- or two-byte length. */
    private static String tlv(String tag, String valueHex) {
        // The length counts bytes, so valueHex needs an even number of digits: 1 byte gives 01,
        // 200 bytes give 81C8 and 300 bytes give 82012C.
        int length = valueHex.length() / 2;
        String len = length < 0x80 ? String.format("%02X", length) : length < 0x100 ? String.format("81%02X", length)
                : String.format("82%04X", length);
        return tag + len + valueHex;
    }
}
