package unnamed;

/**
 * A protobuf message that contains two string fields: {@code label} and {@code detail}.
 */
public final class LabeledMessage extends CoreHandle implements ProtoMessageOrBuilder {
  /**
   * Returns the label associated with this message.
   *
   * @return the label
   */
  public final String getLabel() {
    return label;
  }

  private static volatile MessageParser parser;
  private static final LabeledMessage defaultInstance = new LabeledMessage();
  private int bitField0;
  private String label = "";
  private String detail = "";

  @Override
  public final Object invokeMethod(int methodToInvoke) {
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;

      case 2:
        Object[] objects =
            new Object[] {
                "",
                "",
                "",
            };
        return new MessageInfoImpl(defaultInstance, "", objects);

      case 3:
        return new LabeledMessage();

      case 4:
        return new LabeledMessageBuilder(defaultInstance);

      case 5: return defaultInstance;

      case 6:
        MessageParser p = parser;
        if (p == null) { // 1. If the parser already exists, return it immediately.
          // 2. Lock on the class so no other thread is doing step 3 at the same time.
          synchronized (LabeledMessage.class) {
            // 3. Create the parser. Another thread may have done it before the lock was taken,
            // hence the second check.
            p = parser;
            if (p == null) {
              parser = p = new LazyParser(defaultInstance);
            }
          }
        }
        return p;

      default:
        throw null;
    }
  }

  static {
    CoreHandle.registerDefault(LabeledMessage.class, defaultInstance);
  }
}
