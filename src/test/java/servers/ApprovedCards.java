package servers;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;

/**
 * Test side of the server stand-ins: a Mastercard token approved for the registered device, and the
 * remote-management server's provision and replenish answers for it, computed by CmsServer itself.
 */
public final class ApprovedCards {

    private ApprovedCards() {
    }

    public static void approve(StandInServers servers, String tokenUniqueReference, String tokenPan, String tokenExpiry) {
        StandInServers.Device device = servers.devicesByInstance.values().iterator().next();
        StandInServers.Card card = new StandInServers.Card(tokenUniqueReference, device, "MASTERCARD", tokenPan,
                tokenExpiry, tokenPan, tokenExpiry);
        card.state = "APPROVED";
        servers.cards.put(tokenUniqueReference, card);
    }

    /** The provision answer (cardProfile, iccKek) as JSON. */
    public static String provision(StandInServers servers, String tokenUniqueReference) throws Exception {
        Method provision = CmsServer.class.getDeclaredMethod("provision", StandInServers.Card.class, JsonObject.class);
        provision.setAccessible(true);
        return provision.invoke(servers.cms, servers.cards.get(tokenUniqueReference), new JsonObject()).toString();
    }

    /** The replenish answer (transactionCredentials under the device's data encryption key) as JSON; the token becomes ACTIVE. */
    public static String replenish(StandInServers servers, String tokenUniqueReference) throws Exception {
        StandInServers.Card card = servers.cards.get(tokenUniqueReference);
        card.state = "ACTIVE";
        Method replenish = CmsServer.class.getDeclaredMethod("replenish", StandInServers.Device.class,
                StandInServers.Card.class, JsonObject.class);
        replenish.setAccessible(true);
        return replenish.invoke(servers.cms, card.device, card, new JsonObject()).toString();
    }

    /** The MD session key of the token's credential with this ATC, as the server derived it. */
    public static byte[] mdSessionKey(StandInServers servers, String tokenUniqueReference, int atc) throws Exception {
        return ServerCrypto.deriveSessionKey(servers.cards.get(tokenUniqueReference).mdMasterKey, atc);
    }
}
