package unnamed;

import java.io.File;

/**
 * A callback notified when files are added, changed or removed.
 */
public interface FileListener {

  /** Inform of a new file addition. */
  void onFileAdded(File file);

  /** Inform of a file content change. */
  void onFileChanged(File file);

  /** Inform of a file removal. */
  void onFileRemoved(File file);
}
