/*
 * Deprecated image view in which setImageResource works by passing the resource id to the base
 * view, and the controller builder getter returns null.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.DrawableRes;

@Deprecated
public final class DeprecatedDraweeView extends BaseImageView {
    /**
     * Always 0, assigned once in the static block.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public BaseCommand getControllerBuilder() {
        return null;
    }

    public void setImageRequest(SourceRecord sourceRecord) {
        throw null;
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
    }

    @Override
    public void setImageURI(Uri uri) {
        throw null;
    }

    public void setImageURI(String str) {
        if (str != null) {
            Uri.parse(str);
        }
        throw null;
    }

    public void setActualImageResource(@DrawableRes int i) {
        Uri uri = UriHolder.RESOURCE_URI;
        // Builds a URI with the "res" scheme whose path is the decimal resource id, e.g. id 42
        // gives path "42".
        new Uri.Builder().scheme("res").path(String.valueOf(i)).build();
        throw null;
    }
}
