/*
 * A BaseSession whose wipe casts the inherited value field to Wipeable and passes it to WipeUtils.
 * It also holds a two-byte marker constant.
 */
package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

public final class WipeableSession extends BaseSession implements Wipeable {
    public static final MChipByteArray MARKER_BYTES = MChipByteArray.of(new byte[]{-33, 75});

    @Override
    public final void wipe() {
        WipeUtils.wipe((Wipeable) this.value);
    }

    public WipeableSession(int sessionId) {
        super(sessionId);
    }

}
