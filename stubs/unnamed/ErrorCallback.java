// Stand-in for a failure callback of a library fragment (CameraXInitializer implements it).
package unnamed;

public interface ErrorCallback {
    void onFailure(Exception exception);
}
