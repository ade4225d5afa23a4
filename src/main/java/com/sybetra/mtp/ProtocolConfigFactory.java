/*
 * Builds a CdCvmTypeChooser from the context and the running SDK level; every other argument is
 * fixed: 15, "CARD_LIKE" and three false flags.
 */
package com.sybetra.mtp;

import android.content.Context;
import android.os.Build;

class ProtocolConfigFactory {

    public static CdCvmTypeChooser createProtocolConfig(Context context) {
        return new CdCvmTypeChooser(context,
                Build.VERSION.SDK_INT,
                (byte) 15,
                "CARD_LIKE",
                false,
                false,
                false);
    }
}
