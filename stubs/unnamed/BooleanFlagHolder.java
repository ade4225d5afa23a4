// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public final class BooleanFlagHolder {
    public static final BooleanFlagHolder instance = new BooleanFlagHolder();
    public final Holder supplier = new Holder();

    public static final class Holder {
        public Object value;
    }
}
