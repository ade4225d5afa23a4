// Stand-in for kotlinx.serialization.json's JsonConfiguration.
package unnamed

class JsonConfig {
    val classDiscriminator: String = "type"
}
