/*
 * Runnable that sends a batch's upload status and row info through the task's callback. On success
 * it tells the task the call has finished; if the callback is absent or the remote call fails, it
 * only logs an error.
 */
package unnamed;

import android.os.RemoteException;

public final class BatchUploadStatusTask implements Runnable {
  public final BatchUploadTask task;
  public final RowInfo rowInfo;

  public final BatchData batch;

  public BatchUploadStatusTask(BatchUploadTask task, BatchData batch, RowInfo rowInfo) {
    this.task = task;
    this.batch = batch;
    this.rowInfo = rowInfo;
  }

  @Override
  public final void run() {
    UploadService service = (UploadService) task.service;
    UploadCallback callback = task.callback;
    // With no callback the status has nowhere to go, so the data is dropped after an error log.
    if (callback == null) {
      UploadService.ensureInitialized(service.logger);
      service.logger.error.log(
          "[sgtm] Discarding data. Failed to update batch upload status.");
      return;
    }
    try {
      callback.updateStatus(batch, rowInfo);
      // This runs only after updateStatus returns normally, so a RemoteException skips it.
      task.onCallFinished();
    } catch (RemoteException e) {
      // Makes sure the logger is set up before it is used, as on the null-callback path.
      UploadService.ensureInitialized(service.logger);
      service.logger.error.log(
          rowInfo.rowId,
          "[sgtm] Failed to update batch upload status, rowId, exception",
          e);
    }
  }
}
