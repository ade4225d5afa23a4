package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * A data element with its tag, its value as bytes (data) and the value decoded to T (value),
 * which each element class sets after setValue.
 */
public abstract class TagElement<T> {
    public T value;
    public MChipByteArray data;

    /**
     * The element's tag; empty when the element class does not name one.
     */
    public MChipByteArray getTag() {
        return MChipByteArray.get(0);
    }

    /**
     * Keeps the value bytes.
     *
     * @throws ParseException2 when there are none
     */
    public void setValue(final MChipByteArray bytes) throws ParseException2 {
        if (bytes == null) {
            throw new ParseException2("No value for element " + getTag());
        }
        this.data = bytes;
    }

    /**
     * The value bytes.
     */
    public MChipByteArray encode() {
        return data;
    }
}
