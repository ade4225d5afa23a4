package unnamed

import android.os.Bundle
import com.google.android.gms.tasks.Task

class TaskSource(
    @JvmField val kind: Int,
) : LibraryLoader, TaskContinuation, FlagValueSource {

    // Loads the named native library.
    override fun loadLibrary(libraryName: String): Boolean {
        // A failed load throws UnsatisfiedLinkError from System.loadLibrary, so this only ever
        // returns true.
        System.loadLibrary(libraryName)
        return true
    }

    // Completes with no value for bundles tagged "google.messenger", else with the bundle itself.
    override fun then(any: Any?): Task<*> {
        // A null input is accepted, and any type other than Bundle throws ClassCastException.
        val bundle = any as Bundle?
        val flags = MessengerConfig.flags
        // A null bundle takes the else branch, so it also completes with null.
        val isMessengerSend = bundle != null && bundle.containsKey("google.messenger")
        return if (isMessengerSend) {
            TaskFactory.forResult(null)
        } else {
            TaskFactory.forResult(bundle)
        }
    }

    // Kind 5 reads the primary flag; every other kind reads the secondary one.
    override fun fetchValue(): Any? {
        if (kind == 5) {
            val all = FlagRegistry.all
            return PrimaryFlag.supplier.get().read()
        }
        val all = FlagRegistry.all
        return (SecondaryFlag.instance.supplier.value as FlagReader).readValue()
    }

    companion object {
        /**
         * Creates a holder that is already completed with [tokenLike].
         */
        @JvmStatic
        fun createHolder(tokenLike: Any?): ResultHolder<Any?> {
            // The holder is completed before it is returned, so callers never get it still
            // pending.
            val holder = ResultHolder<Any?>()
            holder.complete(tokenLike)
            return holder
        }

        /**
         * Looks up the token class of [codePoint]; returns 0 for characters
         * from '~' upwards.
         */
        @JvmStatic
        fun lookupByte(codePoint: Char): Byte {
            // Only characters below '~' index the table, so it must cover indices 0 to 125.
            return if (codePoint < '~') CharTokenTable.tokenClasses[codePoint.code] else 0
        }

        /**
         * Throws if the entry's [key] or [value] is null.
         */
        @JvmStatic
        fun checkEntry(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        /**
         * Throws if [depth] is negative, naming it by [description].
         */
        @JvmStatic
        fun requireNonNegative(depth: Int, description: String) {
            if (depth < 0) {
                throw IllegalArgumentException("$description cannot be negative but was: $depth")
            }
        }

        /**
         * Describes a token class for error messages.
         */
        @JvmStatic
        fun describeToken(token: Byte): String {
            // Codes not listed here, such as 0 and 3, read as a valid token.
            return when (token.toInt()) {
                1 -> "quotation mark '\"'"
                2 -> "string escape sequence '\\'"
                4 -> "comma ','"
                5 -> "colon ':'"
                6 -> "start of the object '{'"
                7 -> "end of the object '}'"
                8 -> "start of the array '['"
                9 -> "end of the array ']'"
                10 -> "end of the input"
                127 -> "invalid token"
                else -> "valid token"
            }
        }

        /** Shared instances of [TaskSource] for kinds 4, 5 and 6. */
        @JvmField
        val typeFour: TaskSource = TaskSource(4)
        @JvmField
        val typeFive: TaskSource = TaskSource(5)
        @JvmField
        val typeSix: TaskSource = TaskSource(6)
    }
}
