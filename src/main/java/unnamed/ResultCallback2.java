/*
 * Wraps four unrelated one-argument callbacks in a single Function1, one chosen by type and bound
 * to target at construction. Branches 0, 2 and 3 pass target and the argument to static helpers
 * and return their result. Branch 1 reports a zoom value as an event.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.model.WorkSpecDao_Impl;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseAppInstallationsHostApi;

import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallback2 implements Function1 {
    public final int type;
    public final Object target;

    public ResultCallback2(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                return FirebaseAppInstallationsHostApi.Companion.a((BasicMessageChannel.Reply) this.target, (Result) obj);
            case 1:
                CameraStateReporter reporter = (CameraStateReporter) this.target;
                ((Double) obj).doubleValue();
                // Emits a map whose name is "zoomScaleState" and whose data is the value. The
                // unboxing just before throws on a null argument, so null never reaches the sink.
                reporter.eventSink.emit(EmptyMaps.mapOf(new Pair("name", "zoomScaleState"), new Pair("data", (Double) obj)));
                return Unit.a;
            case 2:
                return RoomDatabase.b((RoomDatabase) this.target, (SupportSQLiteDatabase) obj);
            default:
                // Any type other than 0 to 2 treats target as a String and the argument as a
                // SQLite connection.
                return WorkSpecDao_Impl.k((String) this.target, (SQLiteConnection) obj);
        }
    }
}
