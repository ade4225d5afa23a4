/*
 * Builds the 9C terminal element, which holds one transaction-type byte. The byte constructor
 * wraps it with no range check, since every byte value is accepted. The empty constructor serves
 * getBuilder, whose element gets its value later through setValue.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9C: Transaction type (1 byte).
 */
public final class ByteData extends TagElement<MChipByteArray> {
    public ByteData() {
    }

    public ByteData(final byte type) throws ParseException2 {
        setValue(MChipByteArray.of(type));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9C");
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
                return new ByteData();
            }
        };
    }
}
