// Stand-in for CameraX camera2-pipe's Result3A: the type that a merged lambda class casts to.
package androidx.camera.camera2.pipe;

public class Result3A {}
