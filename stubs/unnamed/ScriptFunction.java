// Stand-in for Firebase Analytics measurement JS engine native function (library fragment; only the members its callers use).
package unnamed;

public final class ScriptFunction {
    public final ScriptObject owner;
    public final RemoteConfigLookup body;

    public ScriptFunction(ScriptObject owner, RemoteConfigLookup body) {
        this.owner = owner;
        this.body = body;
    }
}
