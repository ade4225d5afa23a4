/*
 * Defers adding a draw listener until a view is attached: on attach it registers drawListener with
 * the view's ViewTreeObserver, and on attach or detach it removes itself, so it handles at most
 * one of those events.
 */
package unnamed;

import android.view.View;

public final class AttachDrawListener implements
        View.OnAttachStateChangeListener {
    public final DrawCallbackTarget drawListener;

    public AttachDrawListener(final DrawCallbackTarget drawListener) {
        this.drawListener = drawListener;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        view.getViewTreeObserver().addOnDrawListener(this.drawListener);
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        view.removeOnAttachStateChangeListener(this);
    }
}
