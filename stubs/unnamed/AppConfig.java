// Stand-in for Firebase Analytics measurement config (zzaf) (library fragment; only the members its callers use).
package unnamed;

public class AppConfig {
    public boolean isFlagEnabled(String appId, Object flag) {
        return false;
    }

    public boolean shouldReset() {
        return false;
    }
}
