/*
 * Checked exception thrown by processCommand and transform; it carries only a nullable detail
 * message.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class ApduProcessingException extends Exception {
    public ApduProcessingException(@Nullable String detailMessage) {
        super(detailMessage);
    }
}
