/*
 * Holds two MessageField values and an arbitrary payload object, all fixed at construction.
 */
package unnamed;

public final class FieldPair {
    public final MessageField first;
    public final MessageField second;
    public final Object payload;

    public FieldPair(MessageField fieldA, MessageField fieldB, Object data) {
        this.first = fieldA;
        this.second = fieldB;
        this.payload = data;
    }
}
