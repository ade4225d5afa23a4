// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class FieldBundleBuilder {
    public Object name;
    public Object type;
    public Object value;
    public Object extra;
}
