package com.sybetra.mtp;

/**
 * Whether the user has given consent to pay with the card.
 */
interface LocalStore {

    boolean isConsentGiven();
}
