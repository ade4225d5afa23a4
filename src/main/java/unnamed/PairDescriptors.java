/*
 * Holds one shared TwoFieldMessage descriptor that pairs a STRING field with a MESSAGE field of
 * ValueMessage.
 */
package unnamed;

public final class PairDescriptors {

    public static final TwoFieldMessage pairDescriptor = new TwoFieldMessage(
            MessageField.STRING,
            MessageField.MESSAGE,
            ValueMessage.getDefaultInstance()
    );
}
