/*
 * Used when a null element turns up while items are being added to a list: it drops everything
 * from startIndex onward and throws a NullPointerException whose index is worked out from the list
 * size.
 */
package unnamed;

import java.util.List;

public abstract class AbstractMessageBuilder<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements MessageLiteBuilder {
    public static void failOnNullElement(int startIndex, List list) {
        // This is computed before the removal loop, which shrinks the list. For example, size 5
        // with startIndex 3 gives index 2, and then elements 4 and 3 are removed.
        int i = list.size() - startIndex;
        // The fixed text is 26 characters (17 + 9), so the initial capacity is exactly the message
        // length.
        StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 26);
        sb.append("Element at index ");
        sb.append(i);
        sb.append(" is null.");
        String sb2 = sb.toString();
        for (int i2 = list.size() - 1; i2 >= startIndex; i2--) {
            list.remove(i2);
        }
        throw new NullPointerException(sb2);
    }
}
