// Stand-in for CameraX's GroupableFeature: the renamed lambda body a.
package androidx.camera.core.featuregroup;

public class GroupableFeature {
    public static Object a(GroupableFeature feature) { return null; }
}
