// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class ComponentBundleBuilder {
    public KeyStoreModule keyStore;
    public SettingsModule settings;
    public SignerModule signer;
    public TokenCacheModule tokenCache;
    public LogSinkModule logSink;
    public SessionFactoryModule sessionFactory;
}
