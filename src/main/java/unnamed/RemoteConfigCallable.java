/*
 * On each call, builds a new script object named internal.remoteConfig whose getValue property is
 * a script function backed by a lookup over the given source and name.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {
    public final RemoteConfigSource source;
    public final String name;

    public RemoteConfigCallable(RemoteConfigSource source, String name) {
        this.source = source;
        this.name = name;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        RemoteConfigLookup lookup = new RemoteConfigLookup(this.source, this.name);
        ScriptObject scriptObject = new ScriptObject("internal.remoteConfig", 0);
        ScriptFunction getValue = new ScriptFunction(scriptObject, lookup);
        // getValue is the only property this code sets on the object.
        scriptObject.properties.put("getValue", getValue);
        return scriptObject;
    }
}
