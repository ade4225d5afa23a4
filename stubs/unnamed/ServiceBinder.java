// Stand-in for Firebase Analytics IMeasurementService (library fragment; only the members its callers use).
package unnamed;

import android.os.RemoteException;
import java.util.List;

public interface ServiceBinder {
    List getUserProperties(String origin, String name, boolean includeInternal, TriggerCallbackHolder app) throws RemoteException;

    List getAppUserProperties(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    void sendConsentSettings(TriggerCallbackHolder app) throws RemoteException;
}
