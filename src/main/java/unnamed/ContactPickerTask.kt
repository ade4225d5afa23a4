/*
 * Answers a contact-picker request for the contact at contactUri. With no requested keys, it reads
 * only the display name and replies without any permission check. With requested keys, it first
 * requires READ_CONTACTS and sends an error if that permission is missing. Otherwise it loads the
 * contact through ContactLoader and sends its map as the result.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.MethodChannel

class ContactPickerTask(
    val requestedKeys: Set<String>,
    val plugin: ContactPlugin,
    val result: MethodChannel.Result,
    val accountType: String,
    val contactUri: Uri
) : Runnable {
    override fun run() {
        if (requestedKeys.isEmpty()) {
            // Without requested properties only the display name is read
            val displayName = runCatching {
                plugin.context.contentResolver.query(
                    contactUri,
                    arrayOf("display_name"),
                    null, null, null
                )?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            }.getOrNull()

            plugin.sendResult(result, ContactData(accountType, displayName).toMap())
            return
        }

        // Only the keyed path reaches this check, so a bare picker call works without the
        // permission.
        if (ContextCompat.checkSelfPermission(
                plugin.context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            plugin.sendError(
                result,
                "showPicker(properties: \u2026) requires READ_CONTACTS on Android. " +
                    "Grant the permission or call showPicker() without properties."
            )
            return
        }

        val lookupData = ContactLoader.lookupContact(
            plugin.context.contentResolver,
            accountType,
            requestedKeys,
            null,
            null,
            false
        )

        // When the lookup finds nothing, the reply is still a map, holding just the account type.
        plugin.sendResult(result, (lookupData ?: ContactData(accountType)).toMap())
    }
}
