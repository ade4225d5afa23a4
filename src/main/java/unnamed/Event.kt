package unnamed

/** A date of a contact (birthday, anniversary...); the year may be absent. */
data class Event(val year: Int?, val month: Int, val day: Int, val label: ContactKey, val metadata: PropertyMetadata?) {
    /** The stored form: yyyy-MM-dd, or --MM-dd without a year. */
    fun dateString(): String =
        if (year != null) "%04d-%02d-%02d".format(year, month, day) else "--%02d-%02d".format(month, day)

    fun toOperation(rawContactId: Long? = null, backReference: Int = 0, yieldAllowed: Boolean = false) =
        dataRowInsert(rawContactId, backReference, yieldAllowed, android.provider.ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
            .withValue("data1", dateString())
            .apply { addTypeAndLabel(typeAndLabel(EventLabels.typeToLabelMap, android.provider.ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM, label.type, label.customLabel)) }
            .build()
}
