// Stand-in for Firebase Remote Config's FirebaseRemoteConfig internals (library fragment): the config stores, the
// executor that activation runs on, the activated-config holder, ABT and the rollouts publisher.
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.Executor;

public class RemoteConfigHandler {
    public Store primaryStore;
    public Store secondaryStore;
    public Executor executor;

    public ConfigHolder configHolder;
    public AbTesting abTesting;
    public RolloutsPublisher rolloutsPublisher;

    /**
     * Always returns an empty list and ignores the array, unlike Remote Config, which turns each
     * array element into a map.
     */
    public static List toExperimentList(JSONArray array) throws JSONException {
        return new ArrayList();
    }

    public interface Store {
        Task load();
    }

    public static class ConfigHolder {
        public Task cachedTask;
        public ConfigFile storage;
    }

    public static class ConfigFile {
        public Context context;
        public String fileName;
    }

    public interface AbTesting {
        void updateExperiments(List experiments) throws AbtException;
    }

    public static class RolloutsPublisher {
        public StateFactory stateFactory;
        public Set<Object> subscribers;
        public Executor executor;
    }

    public interface StateFactory {
        Object create(com.google.firebase.remoteconfig.internal.b config) throws RolloutsException;
    }
}
