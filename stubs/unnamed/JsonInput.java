// Stand-in for Gson's JsonReader.
package unnamed;

import java.io.IOException;

public abstract class JsonInput {
    public abstract JsonTokenType peek() throws IOException;

    public abstract void nextNull() throws IOException;

    public abstract double nextDouble() throws IOException;
}
