// Stand-in for Firebase Sessions process name lookup before API 28 (ActivityThread.currentProcessName) (library fragment; only the members its callers use).
package unnamed;

public final class ProcessNameResolver {
    public static String currentProcessName() {
        try {
            Object name = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName").invoke(null);
            return name instanceof String ? (String) name : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
