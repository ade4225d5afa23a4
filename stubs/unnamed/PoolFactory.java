// Stand-in for Fresco's PoolFactory (renamed in this tree): the pool parameters its caller reads.
package unnamed;

public class PoolFactory {
    public Config config;

    public static class Config {
        public PoolParams poolParams;
    }

    public static class PoolParams {
        public int maxNumThreads;
    }
}
