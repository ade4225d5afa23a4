package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F1A: Terminal country code (n3).
 */
public final class TerminalCountryCodeElement extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F1A");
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
                return new TerminalCountryCodeElement();
            }
        };
    }
}
