/*
 * Play Core task success listener that declares no members of its own.
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

public final class SuccessListener implements OnSuccessListener {
}
