package unnamed;

import com.sylatix.mchipengine.utils.MChipByteArray;

/**
 * The data of a response APDU.
 */
public interface ResponseSource {
    MChipByteArray getData();
}
