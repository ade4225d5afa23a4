package unnamed;

import java.util.ArrayList;

/**
 * A piece of transaction state: its value, its logger, and for the CID its one-byte value
 * (starts at 00).
 */
public class BaseSession {
    public Object value;
    public Object logger;
    public Object cidValue;
    // The rules of a transaction (RangeValidator): its preconditions and its assessment
    public ArrayList preconditions;
    public ArrayList assessments;

    /**
     * @param slot the session slot the state belongs to (the engine uses one slot)
     */
    public BaseSession(final int slot) {
        this.logger = LogProvider.getLogger();
        this.cidValue = (byte) 0;
    }
}
