/*
 * Rejects a DSRP request whose transaction type, read as a byte, lies outside 0 to 32. A null type
 * passes with no reasons.
 */
package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;

import java.util.ArrayList;

public final class ByteRangeValidator extends RangeValidator {
   @Override
   public final ArrayList validate(WalletTransactionRangeResolver request) {
      ArrayList reasons = new ArrayList();
      Number value = ((DsrpRequest)request).inputData.transactionType;
      // byteValue keeps only the low 8 bits, so 300 becomes 44 and passes, while 200 becomes -56
      // and fails.
      if (value != null && (value.byteValue() < 0 || value.byteValue() > 32)) {
         reasons.add(Reason.TRANSACTION_CONDITIONS_NOT_ALLOWED);
      }

      return reasons;
   }
}
