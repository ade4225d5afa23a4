/*
 * DelegateFactory subclass whose createDelegate returns a new CacheDelegate on each call.
 */
package unnamed;

public final class ExperimentCache extends DelegateFactory {
    public ExperimentCache(int type) {
        super(type);
    }

    @Override
    public final Object createDelegate() {
        return new CacheDelegate();
    }
}
