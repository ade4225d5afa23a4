// Stand-in for SoLoader's SoLoaderCorruptedLibFileError (shortened name) (library fragment; only the members its callers use).
package unnamed;

public class CorruptedLibFileError extends LibraryLoadError {
    public CorruptedLibFileError(String libraryName, String message) {
        super(libraryName, message);
    }
}
