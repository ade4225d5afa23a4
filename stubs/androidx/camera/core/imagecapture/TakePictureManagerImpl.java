// Stand-in for CameraX's TakePictureManagerImpl (issueNextRequest only).
package androidx.camera.core.imagecapture;

public class TakePictureManagerImpl {
    public void issueNextRequest() {}
}
