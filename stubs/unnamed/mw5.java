// Stand-in for Firebase Analytics measurement engine (W: check worker thread, e0: trigger URIs, b: its logger) (library fragment; only the members its callers use).
package unnamed;

import android.os.Bundle;
import java.util.Collections;
import java.util.List;

public class mw5 {
    public LogContext logger = new LogContext();

    public void W() {
    }

    public List e0(Bundle bundle, h26 app) {
        return Collections.emptyList();
    }

    public LogContext b() {
        return logger;
    }
}
