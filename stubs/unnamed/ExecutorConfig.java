// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public final class ExecutorConfig {
    public static final ExecutorConfig INSTANCE = new ExecutorConfig();
    public static final int CORE_POOL_SIZE = 1;
    public static final int MAX_POOL_SIZE = 1;
    public final Settings settings = new Settings();

    public static final class Settings {
    }
}
