/*
 * caseIndex chooses which conversion invoke applies, and any index other than 0 or 1 goes to
 * TorchControl.b.
 */
package unnamed

import androidx.camera.camera2.impl.TorchControl
import androidx.camera.camera2.pipe.Result3A

class SwitchFunction2(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(element: Any?) = when (caseIndex) {
        // Case 0 turns AndroidIdentifiers into a string-keyed map.
        0 -> {
            val identifiers = element as AndroidIdentifiers
            buildMap<String, Any?> {
                JsonMaps.putValue(this, "lookupKey", identifiers.lookupKey)
                JsonMaps.putMapped(this, "rawContacts", identifiers.rawContacts, ItemMapper(0))
            }
        }
        // Case 1 needs a string note, and keeps metadata only when it is a map.
        1 -> ContactNote(
            note = (element as Map<*, *>)["note"] as String,
            metadata = element["metadata"].let {
                if(it is Map<*, *>) PropertyMetadata.fromJson(it) else null
            }
        )
        else -> TorchControl.b(element as Result3A)
    }
}
