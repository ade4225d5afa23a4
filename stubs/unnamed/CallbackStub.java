// Stand-in for Play services auth callback binder (the callbacks of a credentials call) (library fragment; only the members its callers use).
package unnamed;

public interface CallbackStub {
}
