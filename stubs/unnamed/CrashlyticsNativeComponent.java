// Stand-in for Firebase Crashlytics' CrashlyticsNativeComponent (library fragment): only the type.
package unnamed;

public interface CrashlyticsNativeComponent {
}
