// Stand-in for Firebase ABT's AbtException (library fragment): only the type.
package unnamed;

public class AbtException extends Exception {
}
