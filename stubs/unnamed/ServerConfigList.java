// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ServerConfigList {
    public final List<ServerConfiguration> configurations = new ArrayList<>();

    public ServerConfiguration createConfiguration(ServerEntry server) {
        return null;
    }
}
