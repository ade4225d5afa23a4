// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class ConstantValue {
    public static final BooleanValue BOOLEAN_FALSE = new BooleanValue();

    public static final class BooleanValue extends ConstantValue {
    }
}
