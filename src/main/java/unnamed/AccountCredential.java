/*
 * Holds an account sign-in credential as nine final fields, and only id goes through a check in
 * the constructor. Two instances are equal when all nine fields match by ObjectUtils.equal, and
 * hashCode hashes the same nine values, so equal objects always get equal hashes. writeToParcel
 * writes each field under a fixed number from 1 to 9 between a begin and an end marker, and
 * CREATOR is the creator Android uses to rebuild an instance from such a parcel.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

@Deprecated
public final class AccountCredential extends ParcelableBase {
    /**
     * Android finds this static field by name when unparcelling, and the reader it holds has to
     * use the same field numbers that writeToParcel writes.
     */
    @NonNull
    public static final Parcelable.Creator<AccountCredential> CREATOR = new AccountCredentialCreator();
    public final String id;
    @Nullable
    public final AuthenticatorInfo authenticator;
    @Nullable
    public final String name;
    @Nullable
    public final String password;
    @Nullable
    public final String accountType;
    @Nullable
    public final Uri profilePictureUri;
    @Nullable
    public final String givenName;
    @Nullable
    public final String familyName;
    @Nullable
    public final String locale;

    public AccountCredential(String id, @Nullable String name,
                             @Nullable String password, @Nullable String accountType,
                             @Nullable Uri profilePictureUri, @Nullable String givenName,
                             @Nullable String familyName, @Nullable String locale,
                             @Nullable AuthenticatorInfo authenticator) {
        // Only id is checked, and this happens before any field is assigned; the other eight
        // arguments, nulls included, are stored exactly as given.
        Checks.checkString(id);
        this.id = id;
        this.name = name;
        this.password = password;
        this.accountType = accountType;
        this.profilePictureUri = profilePictureUri;
        this.givenName = givenName;
        this.familyName = familyName;
        this.locale = locale;
        this.authenticator = authenticator;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false; because the class is final,
        // no subclass can make equality asymmetric.
        if (!(obj instanceof AccountCredential)) {
            return false;
        }
        AccountCredential accountCredential = (AccountCredential) obj;
        return ObjectUtils.equal(this.id, accountCredential.id) &&
                ObjectUtils.equal(this.name, accountCredential.name) &&
                ObjectUtils.equal(this.password, accountCredential.password) &&
                ObjectUtils.equal(this.accountType, accountCredential.accountType) &&
                ObjectUtils.equal(this.profilePictureUri, accountCredential.profilePictureUri) &&
                ObjectUtils.equal(this.givenName, accountCredential.givenName) &&
                ObjectUtils.equal(this.familyName, accountCredential.familyName) &&
                ObjectUtils.equal(this.locale, accountCredential.locale) &&
                ObjectUtils.equal(this.authenticator, accountCredential.authenticator);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode counts a null entry as 0, so the nullable fields need no guard here.
        return Arrays.hashCode(new Object[]{
                this.id, this.name, this.password, this.accountType, this.profilePictureUri,
                this.givenName, this.familyName, this.locale, this.authenticator});
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // The value returned by beginObject goes to endObject once the last field is written;
        // numbers 1 to 9 tag the fields, so renumbering one changes what a reader finds under that
        // number.
        int header = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.id);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.password);
        ParcelWriter.writeString(parcel, 4, this.accountType);
        ParcelWriter.writeParcelable(parcel, 5, this.profilePictureUri, i);
        ParcelWriter.writeString(parcel, 6, this.givenName);
        ParcelWriter.writeString(parcel, 7, this.familyName);
        ParcelWriter.writeString(parcel, 8, this.locale);
        ParcelWriter.writeParcelable(parcel, 9, this.authenticator, i);
        ParcelWriter.endObject(header, parcel);
    }
}
