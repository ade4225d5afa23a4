/*
 * Runnable that does one of two jobs, chosen by type. Type 0 checks a Bundle of default event
 * parameters key by key, merges them into the stored defaults, caps their count, then persists
 * them and tells the parameter listener. Any other type takes a finished flag snapshot future and
 * installs it in a FlagStore when the store listens for updates or has no state yet. A listening
 * store then syncs the snapshot token, while a non-listening store only reports a changed key to
 * its change listener.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlagUpdateRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 for default event parameters, anything else for a flag snapshot.
     * target and argument must match the types that branch casts to.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public FlagUpdateRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    AnalyticsModule module = (AnalyticsModule) this.target;
                    Bundle parameters = (Bundle) this.argument;
                    EventErrorCallback errorCallback = module.errorCallback;
                    AnalyticsRuntime runtime = (AnalyticsRuntime) module.runtime;
                    // An empty Bundle is stored directly, with no merge into the existing
                    // defaults.
                    if (!parameters.isEmpty()) {
                        PersistedSettings settings = runtime.settings;
                        AnalyticsUtils utils = runtime.utils;
                        AnalyticsConfig config = runtime.config;
                        AnalyticsLogger logger = runtime.logger;
                        AnalyticsRuntime.checkInitialized(settings);
                        // Starts from a copy of the stored defaults, so new keys add to or
                        // override the earlier ones rather than replacing the whole set.
                        Bundle bundle = new Bundle(settings.defaultEventParameters.get());
                        for (String name : parameters.keySet()) {
                            Object value = parameters.get(name);
                            // Only null, String, Long and Double values pass. Any other type is
                            // logged and skipped, and it is also reported with code 27 when
                            // isReportable accepts it.
                            if (value != null && !(value instanceof String) && !(value instanceof Long) && !(value instanceof Double)) {
                                AnalyticsRuntime.checkInitialized(utils);
                                if (AnalyticsUtils.isReportable(value)) {
                                    AnalyticsUtils.reportError(errorCallback, null, 27, null, null, 0);
                                }
                                AnalyticsRuntime.checkLoggerInitialized(logger);
                                logger.warning.logWithValues(name, "Invalid default event parameter type. Name, value", value);
                                continue;
                            }
                            if (AnalyticsUtils.isInvalidName(name)) {
                                AnalyticsRuntime.checkLoggerInitialized(logger);
                                logger.warning.logWithValue(name, "Invalid default event parameter name. Name");
                                continue;
                            }
                            // A null value removes that key from the defaults. The name check runs
                            // first, so an invalid name can't remove anything.
                            if (value == null) {
                                bundle.remove(name);
                                continue;
                            }
                            AnalyticsRuntime.checkInitialized(utils);
                            config.getClass();
                            // A value is added only when checkValue accepts it for this name with
                            // limit 500.
                            if (utils.checkValue("param", name, 500, value)) {
                                utils.putValue(name, bundle, value);
                            }
                        }
                        AnalyticsRuntime.checkInitialized(utils);
                        AnalyticsUtils configUtils = ((AnalyticsRuntime) config.runtime).utils;
                        AnalyticsRuntime.checkInitialized(configUtils);
                        int limit;
                        // The cap is 100 when the config's utils report at least version
                        // 201500000, and 25 otherwise.
                        if (configUtils.isAtLeastVersion(201500000)) {
                            limit = 100;
                        } else {
                            limit = 25;
                        }
                        if (bundle.size() > limit) {
                            // Keep the first parameters in sorted key order, drop the rest.
                            int count = 0;
                            // Iterates a sorted copy of the keys, so keys can be removed from the
                            // bundle during the loop. For example, with a limit of 25 and 30 keys,
                            // the last 5 keys in sorted order are removed.
                            for (Iterator iterator = new TreeSet<>(bundle.keySet()).iterator(); iterator.hasNext();) {
                                String key = (String) iterator.next();
                                if (++count > limit) {
                                    bundle.remove(key);
                                }
                            }
                            AnalyticsRuntime.checkInitialized(utils);
                            AnalyticsUtils.reportError(errorCallback, null, 26, null, null, 0);
                            AnalyticsRuntime.checkLoggerInitialized(logger);
                            logger.warning.log("Too many default event parameters set. Discarding beyond event parameter limit");
                        }
                        parameters = bundle;
                    }
                    PersistedSettings settings = runtime.settings;
                    AnalyticsRuntime.checkInitialized(settings);
                    // The bundle is persisted before the listener is notified, so the listener
                    // sees what was stored.
                    settings.defaultEventParameters.set(parameters);
                    runtime.getParameterListener().onDefaultParametersChanged(parameters);
                    return;
                }
            default:
                {
                    FlagStore store = (FlagStore) this.target;
                    BaseFuture.Trusted future = (BaseFuture.Trusted) this.argument;
                    Throwable error;
                    try {
                        // Reads the already completed future. A failed or cancelled future ends up
                        // in the catch blocks below.
                        FlagSnapshot snapshot = (FlagSnapshot) FutureUtils.getDone(future);
                        ParseOptions options = new ParseOptions(6, 2);
                        SnapshotState newState = new SnapshotState(snapshot, options);
                        boolean listening = store.listenForUpdates;
                        update: {
                            SnapshotState currentState;
                            compare: {
                                // When listening, or when no state is set yet, the new state is
                                // installed under the store's lock and the update count goes up. A
                                // non-listening store re-reads the state inside the lock and, if
                                // another thread set it in the meantime, goes on to the key
                                // comparison instead.
                                if (listening || (currentState = store.state) == null) {
                                    synchronized (store) {
                                        if (!listening) {
                                            currentState = store.state;
                                            if (currentState != null) {
                                                break compare;
                                            }
                                        }
                                        store.state = newState;
                                        ((AtomicInteger) store.updateCount.value).incrementAndGet();
                                        break update;
                                    }
                                }
                            }
                            // Reached only with an existing state: the new state is not stored. A
                            // different key notifies the change listener, if one is set, and
                            // returns; an equal key continues below.
                            if (!currentState.key.equals(newState.key)) {
                                FlagChangeListener listener = (FlagChangeListener) store.context.changeListener.get();
                                if (listener != null) {
                                    listener.onFlagsChanged();
                                }
                                return;
                            }
                        }
                        // A listening store syncs the snapshot token through the service client.
                        // Any Throwable from that sync goes to a SnapshotFailureHandler, attached
                        // through RecoveringFuture and run on the context's executor.
                        if (store.listenForUpdates) {
                            FlagStoreContext context = store.context;
                            ObservableFuture syncFuture = ((FlagServiceClient) context.clientSupplier.get()).syncSnapshot(snapshot.getToken());
                            SnapshotFailureHandler handler = new SnapshotFailureHandler(store);
                            TaskExecutor executor = context.getExecutor();
                            int mode = RecoveringFuture.mode;
                            RecoveringFuture.Typed recovering = new RecoveringFuture.Typed<>(syncFuture, Throwable.class, handler);
                            syncFuture.addListener(recovering, ExecutorUtils.propagatingExecutor(executor, recovering));
                        }
                        return;
                    } catch (ExecutionException exception) {
                        error = exception;
                    } catch (CancellationException exception) {
                        error = exception;
                    }
                    // Failures caused by a SecurityException are not logged. Any other failure is
                    // logged as a warning with the package name, and the store's state is left
                    // unchanged.
                    if (!(error.getCause() instanceof SecurityException)) {
                        String packageName = store.packageName;
                        // Sizes the builder as the package name's length plus 64. A null name
                        // counts as 4, the length of "null".
                        int length = String.valueOf(packageName).length();
                        Log.w("FlagStore",
                                TextBuilder.appendAll(new StringBuilder(length + 64), "Unable to update local snapshot for ", packageName,
                                ", may result in stale flags."), error);
                    }
                    return;
                }
        }
    }
}
