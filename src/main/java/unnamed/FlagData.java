package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 95: Terminal verification results (5 bytes).
 */
public final class FlagData extends TagElement<MChipByteArray> {
    /**
     * No verification result set (all bits 0).
     */
    public FlagData() {
        try {
            setValue(MChipByteArray.get(5));
        } catch (ParseException2 e) {
        }
    }

    /**
     * No value yet: the caller sets it.
     */
    public FlagData(final boolean unset) {
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("95");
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
                return new FlagData();
            }
        };
    }
}
