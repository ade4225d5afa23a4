// Stand-in for SoLoader's SoLoaderULError (shortened name) (library fragment; only the members its callers use).
package unnamed;

public class LibraryLoadError extends UnsatisfiedLinkError {
    public LibraryLoadError(String libraryName, String message) {
        super(message);
    }
}
