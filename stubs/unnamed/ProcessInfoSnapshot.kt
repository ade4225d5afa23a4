// Stand-in for Firebase Sessions ProcessDetails (library fragment; only the members its callers use).
package unnamed

data class ProcessInfoSnapshot(
    val processName: String,
    val pid: Int,
    val importance: Int,
    val isCurrentProcess: Boolean,
)
