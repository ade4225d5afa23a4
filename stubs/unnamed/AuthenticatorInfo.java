// Stand-in for Play services auth IdToken (a parcelable field of a credential) (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcelable;

public interface AuthenticatorInfo extends Parcelable {
}
