/*
 * Reports the processes running under the app's own UID as ProcessInfoSnapshot values, marking the
 * one whose PID matches the caller's. The current-process lookup reuses that list and, when the
 * activity manager omits this process, builds its own snapshot.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {

    fun getSameUidProcesses(context: Context): List<ProcessInfoSnapshot> {
        val uid = context.applicationInfo.uid
        val myPid = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty list rather than an
        // error.
        return (am?.runningAppProcesses ?: emptyList())
            .filter { it.uid == uid }
            .map { ProcessInfoSnapshot(it.processName, it.pid, it.importance, it.pid == myPid) }
    }

    fun getCurrentProcessInfo(context: Context): ProcessInfoSnapshot {
        val pid = Process.myPid()
        // The fallback snapshot carries importance 0 and isCurrentProcess false, even though it
        // describes this process.
        return getSameUidProcesses(context).firstOrNull { it.pid == pid }
            ?: ProcessInfoSnapshot(
                processName = when {
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> ProcessNameResolver.currentProcessName() ?: ""
                    else -> Application.getProcessName() ?: ProcessNameResolver.currentProcessName() ?: ""
                },
                pid = pid,
                importance = 0,
                isCurrentProcess = false
            )
    }
}
