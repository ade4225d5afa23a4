/*
 * Tag element holding a Long decoded from raw bytes: setValue stores the bytes through the
 * superclass and converts them with ByteUtils.toLong, and getTag returns the fixed tag built from
 * "9F6A".
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class LongTagField extends TagElement<Long> {

    public LongTagField() {
        // The initial value comes from MChipByteArray.get(4); a ParseException2 here is swallowed,
        // so this constructor then leaves value unset.
        try {
            final MChipByteArray mchipByteArray = MChipByteArray.get(4);
            super.setValue(mchipByteArray);
            this.value = ByteUtils.toLong(mchipByteArray.getBytes());
        } catch (ParseException2 e) {
        }
    }

    /**
     * Each build call returns a new LongTagField.
     */
    public static ElementBuilder<Long> getBuilder() {
        return new ElementBuilder<Long>() {
            @Override
            public final TagElement<Long> build() {
                final LongTagField longTagField = new LongTagField();
                return longTagField;
            }
        };
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F6A");
    }

    @Override
    public final void setValue(final MChipByteArray mchipByteArray) throws ParseException2 {
        super.setValue(mchipByteArray);
        this.value = ByteUtils.toLong(mchipByteArray.getBytes());
    }
}
