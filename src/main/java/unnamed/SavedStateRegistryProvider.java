/*
 * Function0 whose invoke returns whatever SavedStateRegistryImpl.b() returns, on each call.
 */
package unnamed;

import androidx.savedstate.internal.SavedStateRegistryImpl;

import kotlin.jvm.functions.Function0;

public final class SavedStateRegistryProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return SavedStateRegistryImpl.b();
    }
}
