/*
 * Kotlin Function1 that passes its argument, together with a stored target, to one of three static
 * helpers chosen by kind. Kinds 0 and 1 pass the cast target and the argument; any other kind
 * passes the target as a String and the argument as an SQLiteConnection.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.PruningProcessingQueue;
import androidx.camera.core.impl.utils.MappingRedirectableLiveData;
import androidx.sqlite.SQLiteConnection;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.jvm.functions.Function1;

public final class SwitchingFunction implements Function1 {
    public final int kind;
    public final Object target;

    public SwitchingFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind is fixed at construction, so each instance always calls the same helper.
        switch (this.kind) {
            case 0:
                return MappingRedirectableLiveData.c((MappingRedirectableLiveData) this.target, obj);
            case 1:
                return PruningProcessingQueue.a((PruningProcessingQueue) this.target, obj);
            default:
                // These casts throw ClassCastException when the target or argument has another
                // type.
                return WorkSpecDao_Impl.T((String) this.target, (SQLiteConnection) obj);
        }
    }
}
