// Stand-in for a library fragment's exception for an unsupported type.
package unnamed;

public class InvalidTypeException extends RuntimeException {
    public InvalidTypeException(String message) {
        super(message);
    }
}
