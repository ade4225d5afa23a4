package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F02: Amount, authorised (n12).
 */
public final class AmountAuthorizedElement extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F02");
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
                return new AmountAuthorizedElement();
            }
        };
    }
}
