package unnamed;

/**
 * Computes the cryptogram of one remote or QR code transaction from its context.
 */
public abstract class CryptogramProcessor {
    /**
     * @return false when a precondition of the transaction is not met
     */
    public abstract boolean checkPreconditions() throws TransactionAbortException;

    public abstract WalletTransactionRangeResolver getTransactionContext();
}
