/*
 * Validates a profile's common card data and copies the required parts into fields. The country
 * code and PAN must be present, or construction fails. A PAN whose hex form looks wrongly padded
 * only produces a log entry.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.AccountType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.CvmModel;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.ProductType;
import com.sylatix.mchipengine.walletinterface.walletcommonenumeration.UmdGeneration;
import com.sylatix.mchipengine.walletinterface.walletprofile.CommonData;
import com.sylatix.mchipengine.walletinterface.walletexceptions.InvalidProfileException;

public abstract class MChipProfileBase {

    public final Logger3 logger = LogProvider.getLogger();


    public final MChipByteArray pan;
    public final AccountType accountType;
    public final ProductType productType;
    public final boolean transactionIdRequired;

    /**
     * This constructor does not assign these fields, so they stay null until set elsewhere.
     */
    public MChipByteArray cardData;
    public MChipByteArray transactionData;
    public final MChipByteArray cardCountryCode;
    public MChipByteArray cardNumber;
    public CvmModel cvmModel;
    public UmdGeneration umdGeneration;

    public MChipProfileBase(CommonData commonData) throws InvalidProfileException {
        // The country code is checked first, so data missing both values reports the missing
        // country code.
        if (commonData.getCardCountryCode() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_CARD_COUNTRY_CODE);
        }
        this.cardCountryCode = MChipByteArray.of(commonData.getCardCountryCode());

        if (commonData.getPan() == null) {
            throw new InvalidProfileException(ErrorReason.ERROR_MISSING_PAN);
        }

        final MChipByteArray pan = MChipByteArray.of(commonData.getPan());
        final String panHexString = pan.toHexString();
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one counts
        // the F characters. For example, "12FF" splits into three parts, giving 2, while "1234F"
        // gives 1.
        final String[] split = panHexString.split("F", -1);
        final int i = split.length - 1;

        // More than one F is only logged; construction still succeeds.
        if (i > 1) {
            logger.e("Invalid padding for PAN detected. Transaction might get declined during authorization.");
        }
        this.pan = MChipByteArray.of(commonData.getPan());
        this.accountType = commonData.getAccountType();
        this.productType = commonData.getProductType();
        this.transactionIdRequired = commonData.isTransactionIdRequired();

    }
}
