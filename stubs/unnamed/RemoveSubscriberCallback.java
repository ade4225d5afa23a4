// Stand-in for a Fresco image-pipeline type (renamed in this tree): only what its callers use.
package unnamed;

public class RemoveSubscriberCallback {
    public RemoveSubscriberCallback(Object multiplexer, Object consumerAndContext) {
    }
}
