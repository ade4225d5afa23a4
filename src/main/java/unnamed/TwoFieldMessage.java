/*
 * Wraps a FieldPair and writes or sizes two values as fields 1 and 2, using the pair's first and
 * second entries.
 */
package unnamed;

import java.io.IOException;

public final class TwoFieldMessage {

    public final FieldPair pair;

    public TwoFieldMessage(final MessageField field, final MessageField field2, final Object value) {
        this.pair = new FieldPair(field, field2, value);
    }

    /**
     * Writes field 1 before field 2; computeSize adds the sizes of the same two fields, so the two
     * methods must change together.
     */
    public static void write(final CodedOutput codedOutput, final FieldPair fieldPair, final Object value, final Object value2) throws IOException {
        UnknownFieldSet.writeField(codedOutput, fieldPair.first, 1, value);
        UnknownFieldSet.writeField(codedOutput, fieldPair.second, 2, value2);
    }

    public static int computeSize(final FieldPair fieldPair, final Object value, final Object value2) {
        return UnknownFieldSet.computeFieldSize(fieldPair.first, 1, value) + UnknownFieldSet.computeFieldSize(fieldPair.second, 2, value2);
    }

    public final FieldPair getPair() {
        return this.pair;
    }
}
