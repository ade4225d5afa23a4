/*
 * IOException raised when a write into a flat byte array runs past its end, with a message that
 * can carry position, limit and length.
 */
package unnamed;

import java.io.IOException;

/** Indicates that a CodedOutputStream wrapping a flat byte array ran out of space. */
public final class OutputSpaceException extends IOException {
  /**
   * The numbers are appended to the fixed text, so pos 10, limit 16 and len 8 give "...ran out of
   * space.: Pos: 10, limit: 16, len: 8".
   */
  public OutputSpaceException(long pos, long limit, int length, IndexOutOfBoundsException cause) {
    super(
        "CodedOutputStream was writing to a flat byte array and ran out of space.: "
            .concat(
                new StringBuilder()
                    .append("Pos: ")
                    .append(pos)
                    .append(", limit: ")
                    .append(limit)
                    .append(", len: ")
                    .append(length)
                    .toString()),
        cause);
  }

  /**
   * Variant with the fixed text only, for when position details are not available.
   */
  public OutputSpaceException(IndexOutOfBoundsException cause) {
    super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
  }
}
