/*
 * Singleton State with no data whose toString returns Active.
 */
package unnamed

object ActiveState : State {

    override fun toString(): String = "Active"
}
