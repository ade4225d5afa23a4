/*
 * A key that pairs an object, compared by reference, with an int. Two keys match only when they
 * hold the same instance and the same number.
 */
package unnamed;

public final class IdentityKey {

    public final Object object;
    public final int number;

    public IdentityKey(int i, ContainingType obj) {
        this.object = obj;
        this.number = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentityKey)) {
            return false;
        }
        IdentityKey identityKey = (IdentityKey) obj;
        return this.object == identityKey.object && this.number == identityKey.number;
    }

    @Override
    public final int hashCode() {
        // Uses the identity hash to stay consistent with the == test in equals, so two distinct
        // objects that are equal by value hash apart.
        return (System.identityHashCode(this.object) * 65535) + this.number;
    }
}
