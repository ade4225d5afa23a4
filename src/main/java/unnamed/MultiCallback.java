/*
 * Dispatches one Function1 call to one of three behaviours chosen by selector, with target holding
 * what that behaviour needs. Selector 0 hands the reply and the result to
 * FirebaseCrashlyticsHostApi.Companion.g. Any value other than 0 or 1 passes target as a String,
 * together with the argument as a SQLiteConnection, to WorkSpecDao_Impl.j.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.WorkSpecDao_Impl;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.crashlytics.generated.FirebaseCrashlyticsHostApi;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiCallback implements Function1 {
    public final int selector;
    public final Object target;

    public MultiCallback(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return FirebaseCrashlyticsHostApi.Companion.g((BasicMessageChannel.Reply) this.target, (Result) obj);
            case 1: {
                BasicMessageChannel.Reply reply = (BasicMessageChannel.Reply) this.target;
                Result result = (Result) obj;
                Throwable error = Result.a(result.a);
                // A Throwable from Result.a marks a failure and is sent wrapped by
                // ReplyErrors.wrapError. Otherwise the value is sent through wrapResult, with a
                // Failure value replaced by null before the String cast.
                if (error != null) {
                    reply.reply(ReplyErrors.wrapError(error));
                } else {
                    Object value = result.a;
                    reply.reply(ReplyValues.wrapResult((String) (value instanceof Result.Failure ? null : value)));
                }
                return Unit.a;
            }
            default:
                return WorkSpecDao_Impl.j((String) this.target, (SQLiteConnection) obj);
        }
    }
}
