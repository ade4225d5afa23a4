package unnamed

/** Drops [streamId] from the owner's streams after it was reset. */
class ResetStreamTask(
  name: String,
  @JvmField val owner: Connection,
  @JvmField val streamId: Int,
  @JvmField val errorCode: ErrorCode,
) : NamedRunnable(name, true) {
  override fun execute(): Long {
    synchronized(owner) {
      owner.streams.remove(streamId)
    }
    // Returns -1 so this task is not run again.
    return -1L
  }
}
