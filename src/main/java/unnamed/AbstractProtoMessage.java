/*
 * Base message class whose instances each start with unknownFields set to so3.d.
 */
package unnamed;

public abstract class AbstractProtoMessage extends AbstractMessage implements ProtoMessageLite {
    protected final so3 unknownFields = so3.d;
}
