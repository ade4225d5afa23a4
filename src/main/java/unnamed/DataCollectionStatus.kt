package unnamed

data class DataCollectionStatus(
    val performance: CollectionState,
    val crashlytics: CollectionState,
    val sessionSamplingRate: Double
) {
    // Convenience constructor for default case when SDKs are not installed
    constructor() : this(CollectionState.COLLECTION_SDK_NOT_INSTALLED, CollectionState.COLLECTION_SDK_NOT_INSTALLED, 1.0)
}
