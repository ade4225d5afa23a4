/*
 * Holds the 9F03 amount as an element with tag and value. The no-argument constructor is the one
 * the builder uses, so its value stays unset until setValue is called.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F03: Amount, other (n12).
 */
public final class ZeroData extends TagElement<MChipByteArray> {
    public ZeroData() {
    }

    public ZeroData(final int amount) throws ParseException2 {
        // String.format pads the amount with zeros to 12 digits, so 1250 becomes 000000001250. An
        // int has at most 10 digits, so the width is never exceeded.
        setValue(MChipByteArray.of(String.format("%012d", amount)));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F03");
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
                return new ZeroData();
            }
        };
    }
}
