// Stand-in for a Play services auth callback binder (restore and store) that completes a task (library fragment; only the members its callers use).
package unnamed

import android.os.Binder
import com.google.android.gms.tasks.TaskCompletionSource

class CompletionCallback(val source: TaskCompletionSource<*>) : Binder(), RestoreCallback, StoreCallback
