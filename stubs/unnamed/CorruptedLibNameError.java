// Stand-in for SoLoader's SoLoaderCorruptedLibNameError (shortened name) (library fragment; only the members its callers use).
package unnamed;

public class CorruptedLibNameError extends LibraryLoadError {
    public CorruptedLibNameError(String libraryName, String message) {
        super(libraryName, message);
    }
}
