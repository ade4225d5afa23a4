/*
 * Acts as a no-argument Kotlin function whose every invoke returns the static call's result.
 */
package unnamed;

import androidx.room.TriggerBasedInvalidationTracker;

import kotlin.jvm.functions.Function0;

public final class InvalidationTrackerFactory implements Function0 {
    @Override
    public final Object invoke() {
        return TriggerBasedInvalidationTracker.f();
    }
}
