// Stand-in for Gson's TypeAdapter.
package unnamed;

import java.io.IOException;

public abstract class JsonTypeAdapter {
    public abstract Object read(JsonInput in) throws IOException;

    public abstract void write(JsonOutput out, Object value) throws IOException;
}
