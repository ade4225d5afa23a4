// Stand-in for Firebase Remote Config client exception (library fragment; only the members its callers use).
package unnamed;

public class RolloutsException extends Exception {
    public RolloutsException(String message) {
        super(message);
    }
}
