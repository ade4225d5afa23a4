package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.HashMap;
import java.util.Map;

public enum ProfileBuilderRegistry {
    ;

    private static HashMap<Class<?>, ElementBuilder> BUILDERS = new HashMap<>();

    static {
        BUILDERS.put(AmountAuthorizedElement.class, AmountAuthorizedElement.getBuilder());
        BUILDERS.put(AmountOtherElement.class, AmountOtherElement.getBuilder());
        BUILDERS.put(TerminalCountryCodeElement.class, TerminalCountryCodeElement.getBuilder());
        BUILDERS.put(TerminalVerificationResultsElement.class, TerminalVerificationResultsElement.getBuilder());
        BUILDERS.put(TransactionCurrencyCodeElement.class, TransactionCurrencyCodeElement.getBuilder());
        BUILDERS.put(TransactionDateElement.class, TransactionDateElement.getBuilder());
        BUILDERS.put(TransactionTypeElement.class, TransactionTypeElement.getBuilder());
        BUILDERS.put(UnpredictableNumberElement.class, UnpredictableNumberElement.getBuilder());
        BUILDERS.put(TerminalTypeElement.class, TerminalTypeElement.getBuilder());
        BUILDERS.put(MerchantCategoryCodeElement.class, MerchantCategoryCodeElement.getBuilder());
        BUILDERS.put(MerchantNameLocationElement.class, MerchantNameLocationElement.getBuilder());
        BUILDERS.put(TerminalCapabilitiesElement.class, TerminalCapabilitiesElement.getBuilder());
        BUILDERS.put(TerminalRiskManagementElement.class, TerminalRiskManagementElement.getBuilder());
        BUILDERS.put(DataAuthenticationCodeElement.class, DataAuthenticationCodeElement.getBuilder());
        BUILDERS.put(Tag9F4CElement.class, Tag9F4CElement.getBuilder());
        BUILDERS.put(CvmResultsElement.class, CvmResultsElement.getBuilder());
        BUILDERS.put(ThirdPartyDataElement.class, ThirdPartyDataElement.getBuilder());
        BUILDERS.put(MobileSupportIndicatorElement.class, MobileSupportIndicatorElement.getBuilder());
        BUILDERS.put(TransactionTimeElement.class, TransactionTimeElement.getBuilder());
    }

    public static ElementBuilder getBuilder(Class<?> cls) {
        return BUILDERS.get(cls);
    }

    public static ElementBuilder findByValue(MChipByteArray bArr) {
        for (Map.Entry<Class<?>, ElementBuilder> entry : BUILDERS.entrySet()) {
            if (entry.getValue().descriptor().tag().equals(bArr)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static MChipByteArray getTag(Class<?> recordType) {
        ElementBuilder builder = BUILDERS.get(recordType);
        return builder == null ? null : builder.descriptor().tag();
    }
}
