// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class CacheStore {
    public static class Writer {
        public Status status;
        public Cleaner cleaner;
    }

    public interface Status {
        boolean isCompleted();
    }

    public interface Cleaner {
        void clean();
    }
}
