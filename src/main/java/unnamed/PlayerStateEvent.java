/*
 * Wraps a player State so it can serve as a value supplier and as a listener event. Both paths
 * delegate to SimpleBasePlayer helpers.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class PlayerStateEvent implements ObjectSupplier, ListenerSet.Event {
  public final SimpleBasePlayer.State state;

  public PlayerStateEvent(SimpleBasePlayer.State state) {
    this.state = state;
  }

  @Override
  public Object get() {
    return SimpleBasePlayer.s(state);
  }

  @Override
  public void invoke(Object listener) {
    // The listener must be a Player.Listener, or the cast throws.
    SimpleBasePlayer.w(state, (Player.Listener) listener);
  }
}
