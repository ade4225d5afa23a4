/*
 * Holds two per-instance collaborators and lazily creates one process-wide Logger3 on the first
 * getInstance call.
 */
package unnamed;

public final class SharedStore {

    public static Logger3 logger;

    public CryptogramFactory provider;
    public WalletTransactionRangeResolver store;

    public static Logger3 getInstance() {
        if (logger == null) {
            logger = new DefaultLogger(5);
        }
        return logger;
    }
}
