package unnamed;

/**
 * Data could not be parsed as BER-TLV.
 */
public class ParseException2 extends Exception {
    public ParseException2(final String message) {
        super(message);
    }
}
