package unnamed;

import java.util.ArrayList;

/**
 * One rule of the assessment: the reasons (Reason) the transaction breaks it, or none.
 */
public abstract class RangeValidator {
    public abstract ArrayList validate(WalletTransactionRangeResolver request);
}
