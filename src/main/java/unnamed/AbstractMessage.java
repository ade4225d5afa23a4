/*
 * Serializes a message into an exactly sized byte array or through a buffered OutputStream, and
 * appends elements to repeated-field lists while rejecting nulls. Both serialization methods cast
 * this to GeneratedMessageBase, call getSerializedSize first, and then let serializeTo write into
 * a CodedOutput sized from that value. The array path demands an exact fill, while the stream path
 * flushes whatever is still buffered. addAllChecked is static and picks its copy strategy from the
 * runtime types of the source and the destination.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class AbstractMessage<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements SerializableMessage {
    protected transient int memoizedHashCode = 0;

    public final byte[] toByteArray() {
        try {
            GeneratedMessageBase message = (GeneratedMessageBase) this;
            int size = message.getSerializedSize();
            // The array is sized exactly, so checkFullyWritten rejects an underfilled array
            // instead of returning it with trailing zeros.
            byte[] bytes = new byte[size];
            boolean platformSupported = CodedOutput.PLATFORM_SUPPORTED;
            CodedOutput output = new ArrayCodedOutput(bytes, size);
            message.serializeTo(output);
            output.checkFullyWritten();
            return bytes;
        } catch (IOException e) {
            String name = getClass().getName();
            // 72 covers the 12 characters of "Serializing " plus the 60 of the tail literal, and
            // the IOException is kept as the cause.
            throw new RuntimeException(InlineHelpers.appendAll(new StringBuilder(name.length() + 72), "Serializing ", name, " to a byte array threw an IOException (should never happen)."), e);
        }
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        GeneratedMessageBase message = (GeneratedMessageBase) this;
        int size = message.getSerializedSize();
        boolean platformSupported = CodedOutput.PLATFORM_SUPPORTED;
        // the stream buffer never exceeds 4096 bytes
        int bufferSize = size > 4096 ? 4096 : size;
        StreamCodedOutput output = new StreamCodedOutput(outputStream, bufferSize);
        message.serializeTo(output);
        // Bytes still buffered after serializeTo reach outputStream only through this flush; a
        // position of 0 means none are pending.
        if (output.position > 0) {
            output.flushBuffer();
        }
    }

    /**
     * A lazy string source needs list to be a LazyStringCollection too, because it is cast without
     * a check. A null iterable or a null element ends in NullPointerException.
     */
    public static void addAllChecked(Iterable iterable, List list) {
        if (iterable != null) {
            if (iterable instanceof LazyStringCollection) {
                List<?> elements = ((LazyStringCollection) iterable).getUnderlyingElements();
                LazyStringCollection lazyList = (LazyStringCollection) list;
                int size = list.size();
                for (Object element : elements) {
                    if (element == null) {
                        // This is the number of elements this call has already added. For example,
                        // if list held 3 and two were appended, a null after them gives index 2.
                        int index = lazyList.size() - size;
                        // 26 is the 17 characters of "Element at index " plus the 9 of " is
                        // null.", and the digits of index are added on top.
                        StringBuilder sb = new StringBuilder(String.valueOf(index).length() + 26);
                        sb.append("Element at index ");
                        sb.append(index);
                        sb.append(" is null.");
                        String message = sb.toString();
                        // Removes elements from the end down to the original size, leaving the
                        // caller's list as it was before the call.
                        for (int position = lazyList.size() - 1; position >= size; position--) {
                            lazyList.remove(position);
                        }
                        throw new NullPointerException(message);
                    } else if (element instanceof ByteString2) {
                        lazyList.addByteString((ByteString2) element);
                    } else if (element instanceof byte[]) {
                        byte[] bytes = (byte[]) element;
                        ByteString2.checkRange(0, bytes.length, bytes);
                        // The array is cloned after the range check, so later writes to the
                        // caller's array leave the stored copy unchanged.
                        lazyList.addByteString(new ByteArraySlice(bytes.clone(), 0, bytes.length));
                    } else {
                        lazyList.add((String) element);
                    }
                }
            } else if (iterable instanceof PrimitiveCollection) {
                list.addAll((Collection) iterable);
            } else {
                if (iterable instanceof Collection) {
                    // When the source size is known, the destination grows once up front rather
                    // than repeatedly while elements are added.
                    int added = ((Collection) iterable).size();
                    if (list instanceof ArrayList) {
                        ((ArrayList) list).ensureCapacity(list.size() + added);
                    } else if (list instanceof GrowableArrayList) {
                        GrowableArrayList growableArrayList = (GrowableArrayList) list;
                        // Only the backing array is replaced; count is untouched. For example,
                        // count 8, added 5 and length 10 give required 13, so growCapacity runs
                        // until length is at least 13.
                        int required = growableArrayList.count + added;
                        Object[] current = growableArrayList.elements;
                        int length = current.length;
                        if (required > length) {
                            if (length != 0) {
                                while (length < required) {
                                    length = InlineHelpers.growCapacity(length, 3, 2, 1, 10);
                                }
                                growableArrayList.elements = Arrays.copyOf(current, length);
                            } else {
                                // An empty backing array gets max(required, 10) slots.
                                growableArrayList.elements = new Object[Math.max(required, 10)];
                            }
                        }
                    }
                }
                int originalSize = list.size();
                // Random-access lists are read by index without an Iterator; other iterables use
                // the for-each loop below.
                if ((iterable instanceof List) && (iterable instanceof RandomAccess)) {
                    List source = (List) iterable;
                    int sourceSize = source.size();
                    for (int i = 0; i < sourceSize; i++) {
                        Object element = source.get(i);
                        if (element == null) {
                            AbstractMessageBuilder.failOnNullElement(originalSize, list);
                            throw null;
                        } else {
                            list.add(element);
                        }
                    }
                    return;
                }
                for (Object element : iterable) {
                    if (element == null) {
                        AbstractMessageBuilder.failOnNullElement(originalSize, list);
                        throw null;
                    }
                    list.add(element);
                }
            }
        } else {
            throw null;
        }
    }

    public int hashFor(FieldSchema schema) {
        throw null;
    }
}
