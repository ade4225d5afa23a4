/*
 * Supplies a non-null map from string metadata keys to values.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;

import java.util.Map;

interface MetadataProvider {

    @NonNull
    Map<String, String> getMetadata();
}
