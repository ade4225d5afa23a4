/*
 * Binds tag 9F21 to a TagElement that holds raw bytes. The builder returns a new, empty element on
 * each build call, and the element's value is filled in later through setValue.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F21: Transaction time (HHMMSS).
 */
public final class TransactionTimeElement extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F21");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        // The superclass call comes first, so a value it rejects with ParseException2 is never
        // stored in the field.
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new TransactionTimeElement();
            }
        };
    }
}
