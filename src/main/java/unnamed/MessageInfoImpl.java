/*
 * Holds a default message instance, its encoded info string and an object array, with flags
 * decoded from the string's leading chars; isProto2 and getLabel each test bits of those flags.
 */
package unnamed;

public final class MessageInfoImpl implements MessageInfo {
    public final int flags;
    public final MessageTemplate info;
    public final String encodedInfo;
    public final Object[] objects;

    public MessageInfoImpl(final MessageTemplate info, final String s, final Object[] objects) {
        this.info = info;
        this.encodedInfo = s;
        this.objects = objects;
        final char first = s.charAt(0);
        if (first < '\ud800') {
            this.flags = first;
            return;
        }
        // Values of 0xD800 and above continue in the next char, 13 bits at a time
        int shift = 13;
        int index = 1;
        int value = first & 0x1FFF;
        char current;
        while (true) {
            final int next = index + 1;
            current = s.charAt(index);
            if (current < '\ud800') {
                break;
            }
            value |= (current & '\u1fff') << shift;
            shift += 13;
            index = next;
        }
        this.flags = (value | current << shift);
    }

    @Override
    public final boolean isProto2() {
        return (this.flags & 0x2) == 0x2;
    }

    @Override
    public final MessageTemplate getDefaultInstance() {
        return this.info;
    }

    @Override
    public final int getLabel() {
        // Bit 0x1 wins over bit 0x4: flags 5 gives 1, flags 4 gives 3, and neither bit gives 2.
        if ((this.flags & 0x1) != 0x0) {
            return 1;
        }
        if ((this.flags & 0x4) == 0x4) {
            return 3;
        }
        return 2;
    }
}
