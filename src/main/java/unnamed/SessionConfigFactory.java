/*
 * Builds a camera2 SessionConfiguration from a session type and a list of outputs.
 */
package unnamed;

import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;

public final class SessionConfigFactory {

    public static SessionConfiguration createSessionConfiguration(final int sessionType, final List list) {
        return new SessionConfiguration(sessionType, list);
    }
}
