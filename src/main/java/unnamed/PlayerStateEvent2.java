/*
 * Listener event that holds a player state and a kind code. For each Player.Listener it is invoked
 * on, it forwards the state and listener to one of two static SimpleBasePlayer helpers: kind 0
 * picks one, and any other kind picks the other.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class PlayerStateEvent2 implements ListenerSet.Event {
    public final int kind;
    public final SimpleBasePlayer.State state;

    public PlayerStateEvent2(SimpleBasePlayer.State state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                SimpleBasePlayer.o(this.state, (Player.Listener) obj);
                return;
            default:
                SimpleBasePlayer.M(this.state, (Player.Listener) obj);
                return;
        }
    }
}
