// Stand-in for a Phenotype flags implementation (library fragment; only the members its callers use).
package unnamed;

public final class GeneralSettingsImpl implements GeneralSettings {
}
