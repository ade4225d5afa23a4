// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

import android.net.Uri;

public class BaseImageView {
    public void setImageResource(int i) {
    }

    public void setImageURI(Uri uri) {
    }
}
