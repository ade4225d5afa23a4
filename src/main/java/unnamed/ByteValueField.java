/*
 * Single-byte tagged field under tag "9F7E" whose raw bytes and Byte value are kept in step by
 * setValue. The builder and the no-arg constructor both start from MChipByteArray.get(1).
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class ByteValueField extends TagElement<Byte> {
    @Override
    public MChipByteArray encode() {
        return MChipByteArray.of("");
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F7E");
    }

    public static ElementBuilder<Byte> getBuilder() {
        return new ElementBuilder<Byte>() {
            @Override
            public TagElement<Byte> build() {
                return new ByteValueField();
            }
        };
    }

    public ByteValueField(Byte b) throws ParseException2 {
        this();
        // value is set directly, and the superclass setter is called through super, so the
        // overriding setValue below is not run for this byte.
        this.value = b;
        super.setValue(MChipByteArray.of(b.byteValue()));
    }

    public ByteValueField() {
        try {
            // Any ParseException2 thrown while setting the default is caught and dropped.
            setValue(MChipByteArray.get(1));
        } catch (ParseException2 e) {
        }
    }

    @Override
    public void setValue(MChipByteArray mChipByteArray) throws ParseException2 {
        super.setValue(mChipByteArray);
        // A null or empty buffer clears value to null; otherwise only the first byte is kept.
        this.value = (mChipByteArray == null || mChipByteArray.getLength() == 0) ? null : Byte.valueOf(mChipByteArray.getByte(0));
    }
}
