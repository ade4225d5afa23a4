// Stand-in for Firebase Analytics IMeasurementService (health data) (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;

public interface MeasurementService {
    void logHealthData(int level, String message, WrappedObject first, WrappedObject second, WrappedObject third) throws RemoteException;
}
