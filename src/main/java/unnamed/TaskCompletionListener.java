package unnamed;

/**
 * Interface for listeners that are notified upon the completion of a Task.
 *
 * @param <TResult> The result type of the Task.
 */
public interface TaskCompletionListener<TResult> {

  /** Called when the Task completes. */
  void onComplete(Task3<TResult> task);
}
