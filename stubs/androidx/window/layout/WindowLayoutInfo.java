// Stand-in for androidx.window's WindowLayoutInfo (only the type is used here).
package androidx.window.layout;

public class WindowLayoutInfo {
}
