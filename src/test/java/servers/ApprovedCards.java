package servers;

/** Test side of the server stand-ins: what the servers assigned and derived for a token they provisioned. */
public final class ApprovedCards {

    private ApprovedCards() {
    }

    /** The token PAN the server assigned to the token. */
    public static String tokenPan(StandInServers servers, String tokenUniqueReference) {
        return servers.cards.get(tokenUniqueReference).tokenPan;
    }

    /** The MD session key of the token's credential with this ATC, as the server derived it. */
    public static byte[] mdSessionKey(StandInServers servers, String tokenUniqueReference, int atc) throws Exception {
        return ServerCrypto.deriveSessionKey(servers.cards.get(tokenUniqueReference).mdMasterKey, atc);
    }
}
