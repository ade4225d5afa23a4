// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import android.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class ProducerRun<T> {
    public Status2 status = Status2.IN_PROGRESS;
    public float progress;
    public Object result;
    public Map<String, ?> extras;
    public final List<Pair<Object, Executor>> subscribers = new ArrayList<>();
    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only flips the flag; Fresco's AbstractDataSource.close also releases the result and notifies
     * unfinished subscribers.
     */
    public boolean close() {
        boolean wasOpen = !closed;
        closed = true;
        return wasOpen;
    }

    public boolean setFailure(Throwable throwable, Map<String, ?> extras) {
        if (closed || status != Status2.IN_PROGRESS) {
            return false;
        }
        status = Status2.FAILURE;
        this.extras = extras;
        return true;
    }

    public void closeResult(Object result) {
    }

    public void notifyDataSubscribers() {
    }

    public enum Status2 {
        IN_PROGRESS,
        SUCCESS,
        FAILURE
    }
}
