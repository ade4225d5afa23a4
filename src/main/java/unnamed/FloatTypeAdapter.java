/*
 * JSON adapter that reads and writes Float values, mapping JSON null to Java null in both
 * directions.
 */
package unnamed;

import java.io.IOException;

public final class FloatTypeAdapter extends JsonTypeAdapter {

    @Override
    public final Object read(final JsonInput in) throws IOException {
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }

        return Float.valueOf((float) in.nextDouble());
    }

    @Override
    public final void write(final JsonOutput out, final Object value) throws IOException {
        final Number number = (Number) value;

        if (number == null) {
            out.nullValue();
            return;
        }

        final float floatValue = number.floatValue();
        NumberChecks.checkValidFloat(floatValue);
        // A Float is written as given; any other Number, such as the Double 0.1, is replaced by
        // its float value 0.1f after the validity check.
        out.value(!(number instanceof Float) ? Float.valueOf(floatValue) : number);
    }
}
