/*
 * A tag element that holds a byte-array value under a fixed tag. It has a builder that creates a
 * fresh instance on each call and a check for whether the value is anything other than three zero
 * bytes.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.Arrays;

public final class DefaultByteArrayField extends TagElement<MChipByteArray> {
  /**
   * Starts with a 3-byte value from the array factory. If that step or the base setter throws the
   * parse exception, the exception is swallowed and the value stays unset.
   */
  public DefaultByteArrayField() {
    // setup default value
    try {
      MChipByteArray mChipByteArray = MChipByteArray.get(3);
      // call base set value
      super.setValue(mChipByteArray);
      value = mChipByteArray;
    } catch (ParseException2 unused) {
    }
  }

  @Override
  public final MChipByteArray getTag() {
    return MChipByteArray.of("9F33");
  }

  public static ElementBuilder<MChipByteArray> getBuilder() {
    return new ElementBuilder<MChipByteArray>() {
      @Override
      public final TagElement<MChipByteArray> build() {
        return new DefaultByteArrayField();
      }
    };
  }

  @Override
  public final MChipByteArray encode() {
    return MChipByteArray.of("");
  }

  @Override
  public final void setValue(MChipByteArray mChipByteArray) throws ParseException2 {
    super.setValue(mChipByteArray);
    this.value = mChipByteArray;
  }

  /**
   * Compares the stored bytes with a new all-zero array of length 3. Any nonzero byte, or a
   * different length, gives true.
   */
  public final boolean hasData() {
    return !Arrays.equals(this.value.getBytes(), new byte[3]);
  }
}
