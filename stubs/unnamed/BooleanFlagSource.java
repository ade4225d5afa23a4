// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public interface BooleanFlagSource {
    boolean booleanValue();
}
