/*
 * Locates a .pb file whose path is the directory string, a slash, and then the file name string.
 * Both strings come from LazyRef holders set up in the constructor: the directory from a
 * DirectoryNameSupplier over the byte string, and the name from a SelectorSupplier with selector 2
 * and the profile name.
 */
package unnamed;

import java.io.File;

public final class ProtoFileLocator {
    public final SharedDefaults.Value provider = SharedDefaults.DEFAULT;
    public final LazyRef directory;
    public final LazyRef fileName;

    public ProtoFileLocator(final ByteString2 byteString2, final String profileName) {
        this.directory = LazyRefs.of(new DirectoryNameSupplier(this, byteString2));
        this.fileName = LazyRefs.of(new SelectorSupplier(2, this, profileName));
    }

    public final File getFile() {
        String str = (String) this.directory.get();
        String str2 = (String) this.fileName.get();
        // String.valueOf turns null into "null". For example, "data" and "main" give 4 + 1 + 4 + 3
        // = 12, exactly the length of "data/main.pb".
        int capacity = String.valueOf(str).length() + 1 + String.valueOf(str2).length() + 3;
        String path = StringConcat.appendAll(new StringBuilder(capacity), str, "/", str2, ".pb");
        return new File(path);
    }
}
