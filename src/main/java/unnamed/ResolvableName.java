/*
 * On deserialization, readResolve replaces the instance with the logger that LoggerLookup returns
 * for its name.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class ResolvableName implements NamedLogger, Serializable {
    public Object readResolve() throws ObjectStreamException {
        return LoggerLookup.getLogger(getName());
    }

    @Override // unnamed.NamedLogger
    public String getName() {
        return null;
    }
}
