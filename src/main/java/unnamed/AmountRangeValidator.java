/*
 * Checks one numeric field of a wallet transaction request against the range 0 to 999 and returns
 * the reasons it fails. For DSRP requests the currency code bytes are read as a hex number, and
 * for QRC contexts the type bytes are. Any other scope leaves the value at 0, which passes.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CredentialsScope;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.Reason;

import java.util.ArrayList;

public final class AmountRangeValidator extends RangeValidator {
   @Override
   public final ArrayList validate(WalletTransactionRangeResolver request) {
      ArrayList reasons = new ArrayList();
      // Stays 0 when no branch sets it, so an absent value passes the range check.
      int value = 0;

      try {
         if (request.getCredentialsScope() == CredentialsScope.DSRP) {
            // The bytes are written as hex digits, then parsed in base 16, e.g. bytes 03 52 give
            // "0352", which is 850.
            value = Integer.valueOf(MChipByteArray.of(((DsrpRequest)request).inputData.currencyCode).toHexString(), 16);
         }
         if (request.getCredentialsScope() == CredentialsScope.QRC) {
            byte[] bytes = ((QrcTransactionContext)request).input.typeBytes;
            if (bytes != null && bytes.length > 0) {
               value = Integer.valueOf(MChipByteArray.of(bytes).toHexString(), 16);
            }
         }
      } catch (NumberFormatException e) {
         // The parse throws before anything is assigned, so value stays 0 and the range check
         // below adds no second reason.
         reasons.add(Reason.TRANSACTION_CONDITIONS_NOT_ALLOWED);
      }

      // Values above 999 fail, e.g. bytes 04 00 give 1024.
      if (value > 999 || value < 0) {
         reasons.add(Reason.TRANSACTION_CONDITIONS_NOT_ALLOWED);
      }

      return reasons;
   }
}
