// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import android.net.Uri;

public final class UriHolder {
    public static final Uri RESOURCE_URI = null;
}
