// Stand-in for Gson's JsonWriter.
package unnamed;

import java.io.IOException;

public abstract class JsonOutput {
    public abstract JsonOutput nullValue() throws IOException;

    public abstract JsonOutput value(Number value) throws IOException;
}
