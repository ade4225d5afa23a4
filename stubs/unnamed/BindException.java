// Stand-in for Play services GmsClientSupervisor bind failure (library fragment; only the members its callers use).
package unnamed;

public final class BindException extends Exception {
    public final BindResult result;

    public BindException(BindResult result) {
        this.result = result;
    }
}
