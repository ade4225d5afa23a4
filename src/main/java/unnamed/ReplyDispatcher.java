/*
 * Message channel reply that passes each reply, with the stored callback, to PigeonApiPreview.a
 * for tag 0, to PigeonApiUseCase.a for tag 1, and to PigeonApiWebView.b for any other tag.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.PigeonApiPreview;
import io.flutter.plugins.camerax.PigeonApiUseCase;
import io.flutter.plugins.webviewflutter.PigeonApiWebView;

import kotlin.jvm.functions.Function1;

public final class ReplyDispatcher implements BasicMessageChannel.Reply {
    public final int tag;
    public final Function1 callback;

    public ReplyDispatcher(final int tag, final Function1 callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void reply(final Object reply) {
        switch (tag) {
            case 0:
                PigeonApiPreview.a(callback, reply);
                return;
            case 1:
                PigeonApiUseCase.a(callback, reply);
                return;
            default:
                PigeonApiWebView.b(callback, reply);
        }
    }
}
