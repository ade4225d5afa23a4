// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;

public class ResultHolder<T> {
    public Result result;

    public void complete(T value) {
    }

    public interface Result {
        void success(Object value);
    }
}
