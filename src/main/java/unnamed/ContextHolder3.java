package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

import java.util.LinkedHashMap;

/**
 * The data elements the terminal sent in this transaction (PDOL, CDOL1 and UDOL data), by tag.
 */
public final class ContextHolder3 {
    public final LinkedHashMap<MChipByteArray, MChipByteArray> values = new LinkedHashMap<>();
}
