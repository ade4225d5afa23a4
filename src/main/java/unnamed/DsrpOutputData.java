package unnamed;

import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CryptogramDataType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UcafVersion;

/**
 * Output of a remote (DSRP) transaction. The field names are the engine's own: merchantId holds
 * the PAN (F padding removed), terminalId the track 2 equivalent data, cardholderData the PAN
 * sequence number, extraData the payment account reference (or null), date the expiry date
 * (YYMMDD text).
 */
public final class DsrpOutputData {
    public String merchantId;
    public String terminalId;
    public byte cardholderData;
    public byte[] extraData;
    public String date;
    public byte[] cryptogramData;
    public CryptogramDataType cryptogramDataType;
    public UcafVersion ucafVersion;
    public byte[] amount;
    public byte[] currencyCode;
    public byte[] atc;
    public byte[] unpredictableNumber;
    public byte[] transactionId;
}
