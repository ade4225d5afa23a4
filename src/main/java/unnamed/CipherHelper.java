package unnamed;

/**
 * Ends the transaction once the wallet decided to proceed.
 */
public interface CipherHelper {
    void finishSession();
}
