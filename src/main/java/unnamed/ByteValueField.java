package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class ByteValueField extends TagElement<Byte> {
    @Override
    public MChipByteArray encode() {
        return MChipByteArray.of("");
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
        this.value = b;
        super.decode(MChipByteArray.of(b.byteValue()));
    }

    public ByteValueField() {
        try {
            decode(MChipByteArray.get(1));
        } catch (ParseException2 e) {
        }
    }

    @Override
    public void decode(MChipByteArray mChipByteArray) throws ParseException2 {
        super.decode(mChipByteArray);
        this.value = (mChipByteArray == null || mChipByteArray.getLength() == 0) ? null : Byte.valueOf(mChipByteArray.getByte(0));
    }
}
