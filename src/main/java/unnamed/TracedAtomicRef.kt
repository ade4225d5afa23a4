/*
 * An atomic reference that updates its volatile value field through an
 * AtomicReferenceFieldUpdater. Unless trace is Tracer.TraceSite, updates are passed to
 * Tracer.record: compareAndSet records only successful swaps, while set and getAndSet record every
 * call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class TracedAtomicRef<T>(
    @Volatile private var value: T,
    val trace: Tracer
) {
    companion object {
        // Looks the field up by name, so the property must stay called "value"
        @JvmField
        val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            TracedAtomicRef::class.java,
            Any::class.java,
            "value"
        )
    }

    fun compareAndSet(expect: T, update: T): Boolean {
        val result = casLoop(expect, update)
        if (result && trace !== Tracer.TraceSite) {
            Tracer.record("CAS($expect, $update)")
        }
        return result
    }

    /**
     * Retries only when the swap failed yet the field still holds expect by identity; otherwise it
     * reports failure.
     */
    private fun casLoop(expect: T, update: T): Boolean {
        while (true) {
            if (VALUE_UPDATER.compareAndSet(this, expect, update)) return true
            if (VALUE_UPDATER.get(this) !== expect) return false
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getAndSet(value: T): T {
        val result = VALUE_UPDATER.getAndSet(this, value) as T
        if (trace !== Tracer.TraceSite) {
            Tracer.record("getAndSet($value):$result")
        }
        return result
    }

    /**
     * A plain volatile read, which is never recorded.
     */
    fun get(): T = value

    fun set(value: T) {
        this.value = value
        if (trace !== Tracer.TraceSite) {
            Tracer.record("set($value)")
        }
    }

    override fun toString(): String = value.toString()
}
