package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;

/**
 * The context of one remote (DSRP) transaction, with its input.
 */
public final class DsrpRequest extends WalletTransactionRangeResolver {
    public DsrpInputDataImpl inputData;

    @Override
    public CredentialsScope getCredentialsScope() {
        return CredentialsScope.DSRP;
    }
}
