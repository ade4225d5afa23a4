/*
 * Holds the transaction date as a tagged element. An instance is either left empty for a builder
 * to fill during parsing, or built from an MChipDate whose hex text becomes the value bytes, six
 * hex digits giving three bytes.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;
import com.sylatix.mchipengine.utils.MChipDate;

/**
 * Terminal data element 9A: Transaction date (YYMMDD).
 */
public final class DateData extends TagElement<MChipByteArray> {
    public DateData() {
    }

    public DateData(final MChipDate date) throws ParseException2 {
        // Going through setValue means the base class checks apply to a converted date just as
        // they do to parsed data.
        setValue(MChipByteArray.of(date.toHexString()));
    }

    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9A");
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
                return new DateData();
            }
        };
    }
}
