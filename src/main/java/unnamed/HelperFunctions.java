/*
 * Collects unrelated static helpers for hashing, proto field building and platform casts, and also
 * implements a corner-size operator and a broadcast receiver factory.
 */
package unnamed;

import android.app.NotificationChannelGroup;
import android.content.BroadcastReceiver;
import android.graphics.Insets;
import android.view.autofill.AutofillManager;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.huawei.hms.flutter.push.event.CreateBroadcastReceiverCallback;
import com.huawei.hms.flutter.push.receiver.TokenReceiver;

import io.flutter.plugin.common.EventChannel;

import java.util.List;

public final class HelperFunctions implements ShapeAppearanceModel.CornerSizeUnaryOperator, CreateBroadcastReceiverCallback {
    /**
     * Adds the seed to the string's hash and then multiplies, with int overflow wrapping. For "a"
     * (hash 97), seed 1 and multiplier 31, the result is 98 * 31 = 3038.
     */
    public static int hashWithString(final int seed, final int multiplier, final String str) {
        return (str.hashCode() + seed) * multiplier;
    }

    /**
     * Uses the same formula on the list's hashCode. An empty list hashes to 1, so seed 0 and
     * multiplier 31 give 31.
     */
    public static int hashWithList(final List hashable, final int seed, final int multiplier) {
        return (hashable.hashCode() + seed) * multiplier;
    }

    /**
     * Adds one ProtoField with the given id and policy to the builder before building, so the
     * builder is changed as a side effect.
     */
    public static FieldSpec buildSubscription(final int id, final DefaultPolicy policy, final FieldSpec.Builder builder) {
        builder.withProperty(new ProtoField(id, policy));
        return builder.build();
    }

    /**
     * These as-casts throw ClassCastException when the object is of another type.
     */
    public static NotificationChannelGroup asNotificationChannelGroup(final Object object) {
        return (NotificationChannelGroup) object;
    }

    public static Insets emptyInsets() {
        Insets insets = Insets.NONE;
        return insets;
    }

    public static AutofillManager asAutofillManager(final Object o) {
        return (AutofillManager) o;
    }

    @Override
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public final BroadcastReceiver createBroadcastReceiver(final EventChannel.EventSink eventSink) {
        return new TokenReceiver(eventSink);
    }
}
