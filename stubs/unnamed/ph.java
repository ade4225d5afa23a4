// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public abstract class ph<T> {
    public static boolean d(int status) {
        return (status & 1) == 1;
    }

    protected abstract void h(int status, T value);

    protected abstract void g(Throwable throwable);

    protected abstract void f();

    protected abstract void i(float progress);
}
