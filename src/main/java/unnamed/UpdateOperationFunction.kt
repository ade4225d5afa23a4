/*
 * Turns a PostalAddress into a ContentProviderOperation that updates one existing Data row,
 * matched by the numeric data ID in the address metadata. Each address field goes in only when
 * PostalAddress.hasValue accepts it, and omitted fields keep their stored values. Type and label
 * come from AddressLabels and are applied through addTypeAndLabel. The companion exposes one
 * shared instance.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract

/**
 * Builds an update operation for an existing postal address data row,
 * selected by the data ID stored in the address metadata.
 */
class UpdateOperationFunction : (PostalAddress) -> ContentProviderOperation {
    override operator fun invoke(address: PostalAddress): ContentProviderOperation {
        val country = address.country
        val postcode = address.postcode
        val region = address.region
        val city = address.city
        val neighborhood = address.neighborhood
        val poBox = address.poBox
        val street = address.street
        val formattedAddress = address.formattedAddress

        // Resolve type and label for the address
        val label = address.label
        val typeAndLabel = AddressLabels.toTypeAndLabel(label.label, label.customLabel)

        // Extract the dataId from metadata
        val dataId = address.metadata?.dataId?.toLongOrNull()
        ?: throw IllegalStateException("Cannot update address without dataId in metadata")

        // Reaching here means dataId parsed as a Long. Missing metadata, a missing dataId, or a
        // non-numeric value such as "12a" has already thrown IllegalStateException. The ID is a
        // bound selection argument, so only that row is targeted.
        val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection("${ContactsContract.Data._ID} = ?", arrayOf(dataId.toString()))

        // The value is trimmed before being stored, so " Main St " is written as "Main St".
        if (PostalAddress.hasValue(formattedAddress)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, formattedAddress?.trim())
        }
        if (PostalAddress.hasValue(street)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, street?.trim())
        }
        if (PostalAddress.hasValue(poBox)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, poBox?.trim())
        }
        if (PostalAddress.hasValue(neighborhood)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, neighborhood?.trim())
        }
        if (PostalAddress.hasValue(city)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city?.trim())
        }
        if (PostalAddress.hasValue(region)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, region?.trim())
        }
        if (PostalAddress.hasValue(postcode)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, postcode?.trim())
        }
        if (PostalAddress.hasValue(country)) {
            builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country?.trim())
        }

        // Add TYPE and LABEL
        addTypeAndLabel(builder, typeAndLabel)

        return builder.build()
    }

    companion object {
        /**
         * The class holds no state, so this single instance can be reused for every address.
         */
        val TO_UPDATE_OPERATION: (PostalAddress) -> ContentProviderOperation = UpdateOperationFunction()
    }
}
