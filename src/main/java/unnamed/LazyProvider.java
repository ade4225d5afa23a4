/*
 * Function0 that, when invoked, computes its value with CodedSingleton.compute from the stored
 * source and that source's config.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {

    public final ProviderSource owner;

    public LazyProvider(ProviderSource source) {
        this.owner = source;
    }

    @Override
    public final Object invoke() {
        ProviderSource source = this.owner;
        return CodedSingleton.compute(source, source.config);
    }
}
