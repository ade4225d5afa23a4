/*
 * A CoreSession that also implements MessageLite; its constructor passes the handle straight to
 * the superclass.
 */
package unnamed;

public final class DescriptorWrapper extends CoreSession implements MessageLite {
    public DescriptorWrapper(CoreHandle handle) {
        super(handle);
    }
}
