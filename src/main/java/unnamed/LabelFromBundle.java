/*
 * Converts a Bundle into a media Label; any other argument fails the cast.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Label;

public final class LabelFromBundle implements Transform {
    @Override // unnamed.Transform
    public final Object apply(Object obj) {
        return Label.fromBundle((Bundle) obj);
    }
}
