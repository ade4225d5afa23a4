/*
 * Resolves a named flag's value in this order: an explicit value, then a fresh read from its
 * source, then a default. All instances share staticLock around cachedValue. The main thread only
 * reads cached values, while a worker thread first refreshes the cache of every registered flag
 * and then reads its own source.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import java.util.List;

public final class FlagCache {
    public static final Object staticLock = new Object();
    public final Object cachingLock;
    @GuardedBy("cachingLock")
    public volatile Object cachedValue;
    public final String name;
    public final Object defaultValue;
    public final FlagValueSource provider;

    public FlagCache(final String flagName, final Object defaultValue, final FlagValueSource provider) {
        this.cachingLock = new Object();
        this.cachedValue = null;
        this.name = flagName;
        this.defaultValue = defaultValue;
        this.provider = provider;
    }

    public final Object resolve(final Object flagValue) {
        // Only acquires and releases the lock; nothing is done while holding it.
        synchronized (this.cachingLock) {
        }
        if (flagValue != null) {
            return flagValue;
        }
        if (FlagRegistry.instance == null) {
            return this.defaultValue;
        }
        synchronized (FlagCache.staticLock) {
            // On the main thread no source is read, and a flag whose cache is still null yields
            // its default.
            if (ThreadChecker.isMainThread()) {
                return (this.cachedValue == null) ? this.defaultValue : this.cachedValue;
            }
        }
        // A SecurityException from any source ends the refresh loop for the remaining flags, but
        // resolution continues below.
        try {
            for (final FlagCache flag : (List<FlagCache>) ConfigHolder.registeredFlags) {
                if (ThreadChecker.isMainThread()) {
                    throw new IllegalStateException(
                            "Refreshing flag cache must be done on a worker thread.");
                }
                Object value = null;
                try {
                    final FlagValueSource source = flag.provider;
                    if (source != null) {
                        value = source.getValue();
                    }
                } catch (final IllegalStateException ex) {
                }
                synchronized (FlagCache.staticLock) {
                    // A null provider, or a source that throws IllegalStateException, stores null
                    // here, so later main-thread reads of that flag fall back to its default.
                    flag.cachedValue = value;
                }
            }
        } catch (final SecurityException ex2) {
        }
        final FlagValueSource source = this.provider;
        if (source != null) {
            try {
                // Whatever the source returns, including null, is passed back directly; only a
                // SecurityException or IllegalStateException leads to the default.
                return source.getValue();
            } catch (final SecurityException | IllegalStateException ex3) {
            }
        }
        return this.defaultValue;
    }
}
