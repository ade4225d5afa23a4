// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public interface Consumer<T> {
    void onNewResult(int status, T newResult);

    void onFailure(Throwable t);

    void onProgressUpdate(float progress);
}
