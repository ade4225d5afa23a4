/*
 * Sets up a SHA-256 hasher, recording its digest length, whether its MessageDigest can be cloned,
 * and the text that toString returns.
 */
package unnamed;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Hasher extends AbstractHasher implements Serializable {
    public final int digestLength;
    public final boolean cloneable;
    public final MessageDigest digest;
    public final String description;

    public Sha256Hasher() {
        super(false, 18);
        try {
            this.digest = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so a missing algorithm is treated as
            // impossible and raised as an AssertionError.
            throw new AssertionError(impossible);
        }
        this.digestLength = this.digest.getDigestLength();
        this.description = "Hashing.sha256()";
        boolean cloneable;
        try {
            // A trial clone decides the cloneable flag; the copy itself is discarded.
            this.digest.clone();
            cloneable = true;
        } catch (final CloneNotSupportedException exception) {
            cloneable = false;
        }
        this.cloneable = cloneable;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
