// Stand-in for Firebase Sessions DataCollectionState (library fragment; only the members its callers use).
package unnamed;

public enum CollectionState { COLLECTION_UNKNOWN, COLLECTION_SDK_NOT_INSTALLED, COLLECTION_ENABLED, COLLECTION_DISABLED, COLLECTION_DISABLED_REMOTE, COLLECTION_SAMPLED }
