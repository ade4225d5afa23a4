// Stand-in for Play services IGmsServiceBroker (library fragment; only the members its callers use).
package unnamed;

import android.os.IInterface;

public interface ServiceBroker extends IInterface {
}
