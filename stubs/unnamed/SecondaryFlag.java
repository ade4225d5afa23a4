// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public final class SecondaryFlag {
    public static final SecondaryFlag instance = new SecondaryFlag();
    public final Holder supplier = new Holder();

    public static final class Holder {
        public Object value;
    }
}
