/*
 * Represents a fixed-tag terminal data element. getTag names its tag for encoding and lookup, and
 * setValue stores the value only after the base setter runs. getBuilder yields fresh empty
 * instances for the parser to fill.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F34: CVM results (3 bytes).
 */
public final class DefaultPdolPackage extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F34");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new DefaultPdolPackage();
            }
        };
    }
}
