// Stand-in for Play services request parcelable (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcelable;

public interface RequestParams extends Parcelable {
}
