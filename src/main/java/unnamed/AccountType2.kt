/*
 * Holds an account type whose equality and hash cover both name and the nullable displayName,
 * while toString prints only name, so unequal instances can print alike.
 */
package unnamed

public class AccountType2(public val name: String, public val displayName: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AccountType2
        if (name != other.name) return false
        if (displayName != other.displayName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null displayName hashes to 0 through Kotlin's nullable hashCode extension, so UNKNOWN
        // stays hashable.
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return name
    }

    public companion object {
        @JvmField
        public val UNKNOWN: AccountType2 = AccountType2("UNKNOWN", null)
    }
}
