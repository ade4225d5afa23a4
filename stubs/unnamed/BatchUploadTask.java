// Stand-in for Firebase Analytics measurement batch upload call (sGTM) (library fragment; only the members its callers use).
package unnamed;

public class BatchUploadTask {
    public Object service;
    public UploadCallback callback;

    public void onCallFinished() {
    }
}
