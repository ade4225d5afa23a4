// Stand-in for datatransport Transformer (the one the ML Kit transport passes) (library fragment; only the members its callers use).
package unnamed;

public enum PayloadTransformer { DEFAULT }
