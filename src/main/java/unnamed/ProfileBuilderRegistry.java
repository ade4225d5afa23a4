/*
 * Maps each supported data class to its ElementBuilder. Callers can find a builder by class or by
 * the tag in its descriptor, or read the tag for a class. The map is filled only in the static
 * block, and the three methods only read it.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.HashMap;
import java.util.Map;

/**
 * An enum with no constants, so it cannot be instantiated and serves only as a holder for the
 * static lookups.
 */
public enum ProfileBuilderRegistry {
    ;

    private static HashMap<Class<?>, ElementBuilder> BUILDERS = new HashMap<>();

    static {
        BUILDERS.put(AmountData.class, AmountData.getBuilder());
        BUILDERS.put(ZeroData.class, ZeroData.getBuilder());
        BUILDERS.put(CharData.class, CharData.getBuilder());
        BUILDERS.put(FlagData.class, FlagData.getBuilder());
        BUILDERS.put(CharPropertyData.class, CharPropertyData.getBuilder());
        BUILDERS.put(DateData.class, DateData.getBuilder());
        BUILDERS.put(ByteData.class, ByteData.getBuilder());
        BUILDERS.put(IntegerData.class, IntegerData.getBuilder());
        BUILDERS.put(TerminalTypeElement.class, TerminalTypeElement.getBuilder());
        BUILDERS.put(MerchantCategoryCodeElement.class, MerchantCategoryCodeElement.getBuilder());
        BUILDERS.put(MerchantNameLocationElement.class, MerchantNameLocationElement.getBuilder());
        BUILDERS.put(DefaultByteArrayField.class, DefaultByteArrayField.getBuilder());
        BUILDERS.put(TerminalRiskManagementElement.class, TerminalRiskManagementElement.getBuilder());
        BUILDERS.put(DataAuthenticationCodeElement.class, DataAuthenticationCodeElement.getBuilder());
        BUILDERS.put(Tag9F4CElement.class, Tag9F4CElement.getBuilder());
        BUILDERS.put(DefaultPdolPackage.class, DefaultPdolPackage.getBuilder());
        BUILDERS.put(ThirdPartyDataElement.class, ThirdPartyDataElement.getBuilder());
        BUILDERS.put(ByteValueField.class, ByteValueField.getBuilder());
        BUILDERS.put(TransactionTimeElement.class, TransactionTimeElement.getBuilder());
    }

    /**
     * Returns null for a class that was never registered.
     */
    public static ElementBuilder getBuilder(Class<?> cls) {
        return BUILDERS.get(cls);
    }

    /**
     * Scans every entry, comparing each builder's descriptor tag with bArr by equals, and returns
     * null when none matches. HashMap iteration order is unspecified, so if two builders shared a
     * tag, which one is returned would not be fixed.
     */
    public static ElementBuilder findByValue(MChipByteArray bArr) {
        for (Map.Entry<Class<?>, ElementBuilder> entry : BUILDERS.entrySet()) {
            if (entry.getValue().descriptor().tag().equals(bArr)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Same lookup as getBuilder, followed by the descriptor's tag; an unregistered class gives
     * null instead of an exception.
     */
    public static MChipByteArray getTag(Class<?> recordType) {
        ElementBuilder builder = BUILDERS.get(recordType);
        return builder == null ? null : builder.descriptor().tag();
    }
}
