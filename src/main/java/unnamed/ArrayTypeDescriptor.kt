/*
 * Names a primitive array type by appending "Array" to its element's serial name.
 */
package unnamed

internal class ArrayTypeDescriptor(
  primitive: PrimitiveTypeDescriptor
) : TypeDescriptor(primitive) {
  val typeName = "${primitive.valueSerialName()}Array"
  override fun arrayTypeName(): String = typeName
}
