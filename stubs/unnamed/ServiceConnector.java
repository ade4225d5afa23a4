// Stand-in for a Play services service connection fragment (renamed in this tree): its disconnect call.
package unnamed;

public interface ServiceConnector {
    void handleDisconnect(String reason);
}
