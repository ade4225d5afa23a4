// Stand-in for a Phenotype flags interface (library fragment; only the members its callers use).
package unnamed;

public interface GeneralSettings {
}
