package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Supplies the transaction credentials (ATC, IDN, MD and UMD keys) for one cryptogram context.
 */
interface CredentialsProvider {

    /**
     * The next real credentials for the scope, or null when none are loaded.
     */
    @Nullable
    ByteArrayQuad generateCredentials(MeaCredentialsScope credentialsScope);

    /**
     * Random credentials for answers that must not use up a real key.
     */
    ByteArrayQuad createDummyCredentials();
}
