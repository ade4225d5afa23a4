// Stand-in for Firebase Analytics ITriggerUrisCallback (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;
import java.util.List;

public interface so4 {
    void y(List triggerUris) throws RemoteException;
}
