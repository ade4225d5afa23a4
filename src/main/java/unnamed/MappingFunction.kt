/*
 * The id picks the mapping: 0 returns "?" after a String cast; other ids delegate or turn
 * PropertyMetadata into JSON.
 */
package unnamed

import androidx.camera.camera2.pipe.core.ProcessingQueue

class MappingFunction(val id: Int) : (Any?) -> Any? {
  override fun invoke(text: Any?): Any? = when (id) {
    0 -> {
      text as String
      "?"
    }
    1 -> ProcessingQueue.b(text as List<*>)
    else -> text.let { text as PropertyMetadata }.toJson()
  }
}
