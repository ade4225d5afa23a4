/*
 * Captures a namespace, name and value so that a record query can run later on whatever thread
 * executes call.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredCallTask implements Callable {
    public final String namespace;
    public final String name;
    public final String value;
    public final AppHostWrapper outer;

    public DeferredCallTask(final AppHostWrapper outer, final String namespace, final String name, final String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
        this.outer = outer;
    }

    @Override
    public final Object call() throws Exception {
        final AppHostWrapper outer = this.outer;
        // Initialization must come first: the store is read only afterwards, and it is checked
        // again before queryRecords runs with the three captured strings.
        outer.engine.ensureInitialized();
        final MeasurementStore service = outer.engine.store;
        MeasurementEngine.checkInitialized(service);
        final String name = this.name;
        final String value = this.value;
        return service.queryRecords(namespace, name, value);
    }
}
