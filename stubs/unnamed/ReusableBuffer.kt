// Stand-in for kotlinx.serialization.json's DescriptorSchemaCache.
package unnamed

class ReusableBuffer
