/*
 * Part of the server stand-ins: starts the wallet service stand-in (WalletServer, at
 * https://wsp.payments.example) and the remote-management server stand-in (CmsServer, at
 * https://cms.provider.example:<port>) and holds the state they share: the registered devices with
 * their keys and the cards. Both serve TLS with the test certificate server.p12 (both host names);
 * the client trusts it through -Djavax.net.ssl.trustStore=stubs/servers/truststore.p12 and finds the
 * host names through -Djdk.net.hosts.file=stubs/servers/hosts.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers implements AutoCloseable {

    /** The wallet service's port: the SDK's URL has none. Binding it needs root or CAP_NET_BIND_SERVICE. */
    public static final int WALLET_PORT = Integer.getInteger("servers.walletPort", 443);
    /** The remote-management server's port, part of the remoteManagementUrl that registration returns (0: any free one). */
    public static final int CMS_PORT = Integer.getInteger("servers.cmsPort", 0);

    static final SecureRandom RANDOM = new SecureRandom();

    /** Registered devices by paymentAppInstanceId and by mobileKeysetId. */
    final Map<String, Device> devicesByInstance = new ConcurrentHashMap<>();
    final Map<String, Device> devicesByKeyset = new ConcurrentHashMap<>();
    /** Digitized cards by tokenUniqueReference. */
    final Map<String, Card> cards = new ConcurrentHashMap<>();

    public final CmsServer cms;
    public final WalletServer wallet;

    private StandInServers(Consumer<Map<String, String>> push) throws Exception {
        cms = new CmsServer(this, push, CMS_PORT);
        wallet = new WalletServer(this, cms, WALLET_PORT);
    }

    /** Starts both servers; push receives each push message (the caller hands it to MeaTokenPlatform.Rns.onMessageReceived). */
    public static StandInServers start(Consumer<Map<String, String>> push) throws Exception {
        return new StandInServers(push);
    }

    @Override
    public void close() {
        wallet.stop();
        cms.stop();
    }

    // ------------------------------------------------------------------ state

    /** A device as registration left it: its keys, wallet session and push token. */
    static final class Device {
        String paymentAppInstanceId;
        String mobileKeysetId;
        byte[] deviceFingerprint;
        byte[] devicePublicEncryptionKey;
        byte[] devicePublicSigningKey;
        String pushToken;
        String cvmMethod;
        byte[] walletTransportKey;
        byte[] walletMacKey;
        byte[] walletDataEncryptionKey;
        byte[] walletSessionId;
        int lastWalletCounter;
        byte[] mobileTransportKey;
        byte[] mobileMacKey;
        byte[] mobileDataEncryptionKey;
        /** Mobile PIN of the wallet (null: none set). */
        byte[] mobilePin;
    }

    /** A digitized card (token) and what the servers know of it. */
    static final class Card {
        final String tokenUniqueReference;
        final Device device;
        final String network;
        final String pan;
        final String expiry;
        final String tokenPan;
        final String tokenExpiry;
        /** AUTHENTICATION_REQUIRED, APPROVED, PROVISIONED (profile sent), ACTIVE, FAILED or DELETED. */
        volatile String state;
        /** Master keys of the token, for its session keys (MD: contactless/remote cryptograms, UMD: the CVM half). */
        final byte[] mdMasterKey = random(16);
        final byte[] umdMasterKey = random(16);
        int nextAtc = 1;
        /** Issued credentials by ATC with their status as last reported by the device. */
        final Map<Integer, String> credentials = new ConcurrentHashMap<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
        String authenticationMethodId;
        String otp;
        long otpExpiry;
        int otpTries;
        String lastReplenishRequestId;
        byte[] mobilePin;

        Card(String tokenUniqueReference, Device device, String network, String pan, String expiry, String tokenPan,
                String tokenExpiry) {
            this.tokenUniqueReference = tokenUniqueReference;
            this.device = device;
            this.network = network;
            this.pan = pan;
            this.expiry = expiry;
            this.tokenPan = tokenPan;
            this.tokenExpiry = tokenExpiry;
        }
    }

    // ------------------------------------------------------------------ HTTPS

    static HttpsServer httpsServer(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file("server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // The host names resolve to this machine (127.0.0.1) through the hosts file.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        return server;
    }

    static void stop(HttpsServer server) {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdown();
    }

    /** A file of this directory (stubs/servers), found from the working directory or the servers.dir setting. */
    static Path file(String name) {
        Path dir = Paths.get(System.getProperty("servers.dir", "stubs/servers"));
        return dir.resolve(name);
    }

    static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] random(int length) {
        byte[] out = new byte[length];
        RANDOM.nextBytes(out);
        return out;
    }
}
