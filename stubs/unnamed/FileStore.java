// Stand-in for Firebase Crashlytics FileStore (library fragment; only the members its callers use).
package unnamed;

import java.io.File;

public class FileStore {
    public final File root;

    public FileStore(File root) {
        this.root = root;
    }

    public File sessionFile(String sessionId, String fileName) {
        File dir = new File(new File(root, "sessions"), sessionId);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
