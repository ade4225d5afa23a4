package unnamed;

import com.sybetra.mtp.MeaRemotePaymentData;
import com.sybetra.mtp.RemoteCryptogramType;

import java.util.Calendar;

/**
 * The payment data of testRemoteTransaction: a purchase of 1.00 ZAR in South Africa, dated today,
 * with a UCAF cryptogram.
 */
public final class RemoteTransactionListener extends MeaRemotePaymentData {
    public RemoteTransactionListener() {
        Calendar today = Calendar.getInstance();
        setTransactionType((byte) 0);
        setTransactionAmount(100);
        setCurrencyCode(710);
        setCountryCode(710);
        setTransactionDay(today.get(Calendar.DAY_OF_MONTH));
        setTransactionMonth(today.get(Calendar.MONTH) + 1);
        setTransactionYear(today.get(Calendar.YEAR));
        setCryptogramType(RemoteCryptogramType.UCAF);
    }
}
