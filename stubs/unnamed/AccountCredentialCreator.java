// Stand-in for the Parcelable.Creator of AccountCredential (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountCredentialCreator implements Parcelable.Creator<AccountCredential> {
    @Override
    public AccountCredential createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AccountCredential[] newArray(int size) {
        return new AccountCredential[size];
    }
}
