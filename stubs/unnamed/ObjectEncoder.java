// Stand-in for firebase-encoders ObjectEncoder (library fragment; only the members its callers use).
package unnamed;

public interface ObjectEncoder {
    void encode(Object value, Object context) throws java.io.IOException;
}
