/*
 * Immutable value holding a required crashlytics install id and two optional ids, with value-based
 * equality, hashing and text form.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class InstallIds {
    public final String crashlyticsInstallId;
    public final String firebaseInstallationId;
    public final String firebaseAuthenticationToken;

    /**
     * A null crashlyticsInstallId throws NullPointerException. The other two ids may be null, and
     * equals, hashCode and toString all accept that.
     */
    public InstallIds(String crashlyticsInstallId, @Nullable String firebaseInstallationId, @Nullable String firebaseAuthenticationToken) {
        if (crashlyticsInstallId != null) {
            this.crashlyticsInstallId = crashlyticsInstallId;
            this.firebaseInstallationId = firebaseInstallationId;
            this.firebaseAuthenticationToken = firebaseAuthenticationToken;
            return;
        }
        throw new NullPointerException("Null crashlyticsInstallId");
    }

    @Nullable
    public final String getFirebaseAuthenticationToken() {
        return this.firebaseAuthenticationToken;
    }

    @Nullable
    public final String getFirebaseInstallationId() {
        return this.firebaseInstallationId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal only when the other object is an InstallIds and all three fields match, with two
        // nulls counting as a match.
        if (obj instanceof InstallIds) {
            InstallIds installIds = (InstallIds) obj;
            if (this.crashlyticsInstallId.equals(installIds.crashlyticsInstallId)) {
                String installationId = this.firebaseInstallationId;
                if (installationId == null ? installIds.getFirebaseInstallationId() == null : installationId.equals(installIds.getFirebaseInstallationId())) {
                    String authenticationToken = this.firebaseAuthenticationToken;
                    if (authenticationToken == null ? installIds.getFirebaseAuthenticationToken() == null : authenticationToken.equals(installIds.getFirebaseAuthenticationToken())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        int installIdHash = this.crashlyticsInstallId.hashCode();
        String installationId = this.firebaseInstallationId;
        int tokenHash = 0;
        // Each field's hash is xor-ed in and the total multiplied by 1000003, with a null field
        // counting as 0, and int overflow simply wraps. For example, with both optional ids null
        // the result is ((h ^ 1000003) * 1000003) * 1000003, where h is the install id's hash.
        // Equal objects therefore hash alike.
        int combinedHash = (((installIdHash ^ 1000003) * 1000003) ^ (installationId == null ? 0 : installationId.hashCode())) * 1000003;
        String authenticationToken = this.firebaseAuthenticationToken;
        if (authenticationToken != null) {
            tokenHash = authenticationToken.hashCode();
        }
        return combinedHash ^ tokenHash;
    }

    public final String toString() {
        // A null firebaseInstallationId prints as null, as StringBuilder.append does for a null
        // String.
        return StringBuilderUtil.appendAndBuild(new StringBuilder("InstallIds{crashlyticsInstallId=").append(this.crashlyticsInstallId)
                .append(", firebaseInstallationId=").append(this.firebaseInstallationId)
                .append(", firebaseAuthenticationToken="), this.firebaseAuthenticationToken, "}");
    }
}
