/*
 * Adapts Item.toOperation to an untyped two-argument function, casting the second argument to
 * Long.
 */
package unnamed

private  class WebsiteTimeMapper : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = (p1 as Item).toOperation(p2 as Long)
}
