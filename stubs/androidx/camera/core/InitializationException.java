// Stand-in for CameraX's InitializationException.
package androidx.camera.core;

public class InitializationException extends Exception {
}
