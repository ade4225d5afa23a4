/*
 * Element for tag 9F1D whose decoded value is just its raw bytes. getBuilder returns an
 * ElementBuilder that creates a new, empty instance on each build call.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * Terminal data element 9F1D: Terminal risk management data (8 bytes).
 */
public final class TerminalRiskManagementElement extends TagElement<MChipByteArray> {
    @Override
    public final MChipByteArray getTag() {
        return MChipByteArray.of("9F1D");
    }

    @Override
    public final void setValue(MChipByteArray value) throws ParseException2 {
        // The base call rejects null before value is set, so after a successful call value and
        // data hold the same bytes.
        super.setValue(value);
        this.value = value;
    }

    public static ElementBuilder<MChipByteArray> getBuilder() {
        return new ElementBuilder<MChipByteArray>() {
            @Override
            public final TagElement<MChipByteArray> build() {
                return new TerminalRiskManagementElement();
            }
        };
    }
}
