// Stand-in for Play services blockstore restore-credential request parcelable (library fragment; only the members its callers use).
package unnamed;

import android.os.Parcelable;

public interface Request2 extends Parcelable {
}
