/*
 * Immutable holder for six module references that are taken once from a builder. It lets callers
 * pass them around as one value.
 */
package unnamed;

public final class ComponentBundle {

    public final KeyStoreModule keyStore;
    public final SettingsModule settings;
    public final SignerModule signer;
    public final TokenCacheModule tokenCache;
    public final LogSinkModule logSink;
    public final SessionFactoryModule sessionFactory;

    /**
     * The builder's references are shared rather than copied, so later changes to the builder's
     * fields do not reach this bundle.
     */
    public ComponentBundle(ComponentBundleBuilder builder) {
        keyStore = builder.keyStore;
        settings = builder.settings;
        signer = builder.signer;
        tokenCache = builder.tokenCache;
        logSink = builder.logSink;
        sessionFactory = builder.sessionFactory;
    }
}
