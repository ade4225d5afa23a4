package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F37: Unpredictable number (4 bytes).
 */
public final class UnpredictableNumberElement extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F37");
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
                return new UnpredictableNumberElement();
            }
        };
    }
}
