// Stand-in for kotlinx.serialization.json's WriteMode.
package unnamed

enum class WriteMode { OBJ }
