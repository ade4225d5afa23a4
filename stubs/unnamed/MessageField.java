// Stand-in for protobuf-lite WireFormat.FieldType (library fragment; only the members its callers use).
package unnamed;

public enum MessageField { STRING, MESSAGE }
