// Stand-in for firebase-encoders ObjectEncoderContext (library fragment; only the members its callers use).
package unnamed;

public interface EncodingContext {
}
