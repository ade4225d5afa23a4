// Stand-in for a merged reply lambda of a plugin fragment: built from a reply and a kind, invoked
// with a kotlin Result.
package unnamed;

public class ReplyCallback {
    public final Object reply;
    public final int kind;

    public ReplyCallback(Object reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    public Object invoke(Object result) {
        return null;
    }
}
