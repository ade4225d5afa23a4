// Stand-in for ML Kit remote/local model options (library fragment; only the members its callers use).
package unnamed;

public interface ModelOptions {
    String getModelName();

    String getName();
}
