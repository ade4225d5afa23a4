// Stand-in for a request object: okhttp's Request (DnsHandler) and a Play services safe-parcelable request
// (CredentialService, RequestCallback).
package unnamed;

import android.os.Parcel;

public class Request2 {
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
