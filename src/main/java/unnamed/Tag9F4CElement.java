/*
 * TLV element for the fixed tag 9F4C, with a builder that gives a new element on each call.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class Tag9F4CElement extends TagElement<MChipByteArray>
{
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F4C");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        // The parent runs first, so if it throws ParseException2 the field is not set here.
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                // Each build call returns a new, separate element.
                return new Tag9F4CElement();
            }
        };
    }
}
