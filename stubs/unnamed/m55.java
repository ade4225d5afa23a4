// Stand-in for Firebase Analytics measurement service wrapper (its service a) (library fragment; only the members its callers use).
package unnamed;

public class m55 {
    public mw5 a;
}
