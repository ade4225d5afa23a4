/*
 * Maps Android's integer type and protocol constants to the label names the channel uses, with one
 * table per kind of contact data. typeAndLabel looks a name up in such a table and yields the type
 * plus the label text to store. For a name the table lacks, it falls back to the kind's custom
 * type.
 */
package unnamed

import android.provider.ContactsContract.CommonDataKinds

/** Phone types and their label names; any other label is custom. */
object PhoneLabels {
    /**
     * Every value is distinct, so a reverse lookup by name finds at most one type.
     */
    val typeToLabelMap: Map<Int, String> = mapOf(
        CommonDataKinds.Phone.TYPE_HOME to "home",
        CommonDataKinds.Phone.TYPE_MOBILE to "mobile",
        CommonDataKinds.Phone.TYPE_WORK to "work",
        CommonDataKinds.Phone.TYPE_FAX_WORK to "faxWork",
        CommonDataKinds.Phone.TYPE_FAX_HOME to "faxHome",
        CommonDataKinds.Phone.TYPE_PAGER to "pager",
        CommonDataKinds.Phone.TYPE_OTHER to "other",
        CommonDataKinds.Phone.TYPE_MAIN to "main",
        CommonDataKinds.Phone.TYPE_WORK_MOBILE to "workMobile",
    )

    /**
     * "mobile" with any customLabel gives (TYPE_MOBILE, ""), while "boat" with customLabel null
     * gives (TYPE_CUSTOM, "boat").
     */
    fun toTypeAndLabel(label: String, customLabel: String?): Pair<Int, String> =
        typeAndLabel(typeToLabelMap, CommonDataKinds.Phone.TYPE_CUSTOM, label, customLabel)
}

/** Email types and their label names. */
object EmailLabels {
    val typeToLabelMap: Map<Int, String> = mapOf(
        CommonDataKinds.Email.TYPE_HOME to "home",
        CommonDataKinds.Email.TYPE_WORK to "work",
        CommonDataKinds.Email.TYPE_MOBILE to "mobile",
        CommonDataKinds.Email.TYPE_OTHER to "other",
    )
}

/** Event types and their label names. */
object EventLabels {
    val typeToLabelMap: Map<Int, String> = mapOf(
        CommonDataKinds.Event.TYPE_BIRTHDAY to "birthday",
        CommonDataKinds.Event.TYPE_ANNIVERSARY to "anniversary",
        CommonDataKinds.Event.TYPE_OTHER to "other",
    )
}

/** Instant-messaging protocols and their label names. */
object ImLabels {
    /**
     * The suppression silences the deprecation warnings these protocol constants carry in the
     * platform.
     */
    @Suppress("DEPRECATION")
    val typeToLabelMap: Map<Int, String> = mapOf(
        CommonDataKinds.Im.PROTOCOL_AIM to "aim",
        CommonDataKinds.Im.PROTOCOL_MSN to "msn",
        CommonDataKinds.Im.PROTOCOL_YAHOO to "yahoo",
        CommonDataKinds.Im.PROTOCOL_SKYPE to "skype",
        CommonDataKinds.Im.PROTOCOL_QQ to "qq",
        CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK to "googleTalk",
        CommonDataKinds.Im.PROTOCOL_ICQ to "icq",
        CommonDataKinds.Im.PROTOCOL_JABBER to "jabber",
    )
}

/** Relation types and their label names. */
object RelationLabels {
    val typeToLabelMap: Map<Int, String> = mapOf(
        CommonDataKinds.Relation.TYPE_ASSISTANT to "assistant",
        CommonDataKinds.Relation.TYPE_BROTHER to "brother",
        CommonDataKinds.Relation.TYPE_CHILD to "child",
        CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER to "domesticPartner",
        CommonDataKinds.Relation.TYPE_FATHER to "father",
        CommonDataKinds.Relation.TYPE_FRIEND to "friend",
        CommonDataKinds.Relation.TYPE_MANAGER to "manager",
        CommonDataKinds.Relation.TYPE_MOTHER to "mother",
        CommonDataKinds.Relation.TYPE_PARENT to "parent",
        CommonDataKinds.Relation.TYPE_PARTNER to "partner",
        CommonDataKinds.Relation.TYPE_REFERRED_BY to "referredBy",
        CommonDataKinds.Relation.TYPE_RELATIVE to "relative",
        CommonDataKinds.Relation.TYPE_SISTER to "sister",
        CommonDataKinds.Relation.TYPE_SPOUSE to "spouse",
    )
}

/** A label name's type in [types]; an unknown name is custom and keeps customLabel, or itself. */
fun typeAndLabel(types: Map<Int, String>, customType: Int, label: String, customLabel: String?): Pair<Int, String> {
    // This is a linear search by value, and the first matching entry wins. A name missing from the
    // table, "custom" included, takes customType.
    val type = types.entries.firstOrNull { it.value == label }?.key ?: customType
    // Only the custom type carries label text: customLabel when given, else the name itself. A
    // known type stores an empty label and ignores customLabel.
    return if (type == customType) type to (customLabel ?: label) else type to ""
}
