// Stand-in for CameraX camera2's TorchControl: the renamed static lambda body that a merged lambda
// class calls.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Result3A;

public class TorchControl {
    public static Object b(Result3A result) { return kotlin.Unit.INSTANCE; }
}
