// Stand-in for a Phenotype flag override (appends itself to a StringBuilder) (library fragment; only the members its callers use).
package unnamed;

public interface w75 {
    void c(StringBuilder builder);
}
