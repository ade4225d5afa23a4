// Stand-in for Play services tasks internal Task implementation (zzw) (library fragment; only the members its callers use).
package unnamed;

public class CompletionTask<T> {
    public final Object lock = new Object();
    public boolean completed;
    public boolean canceled;
    public Object result;
    public Exception exception;

    /**
     * Empty here, so completing never runs listeners, unlike Play services tasks, which notify
     * their listeners once complete.
     */
    public void dispatchCompletion() {
    }

    public void setResult(Object value) {
        complete(value);
    }

    public void complete(Object value) {
        synchronized (lock) {
            if (completed) {
                throw new IllegalStateException("Task is already complete");
            }
            completed = true;
            result = value;
        }
        dispatchCompletion();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (completed) {
                throw new IllegalStateException("Task is already complete");
            }
            completed = true;
            exception = e;
        }
        dispatchCompletion();
    }

    public void setCanceled() {
        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            canceled = true;
        }
        dispatchCompletion();
    }
}
