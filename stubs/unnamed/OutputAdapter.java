// Stand-in for protobuf-lite CodedOutputStreamWriter (library fragment; only the members its callers use).
package unnamed;

public interface OutputAdapter {
}
