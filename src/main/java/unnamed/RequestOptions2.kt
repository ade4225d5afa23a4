/*
 * Holds request settings copied once from a Builder at construction, so later changes to the
 * Builder don't affect it.
 */
package unnamed

class RequestOptions2(builder: Builder) {

  val policy: RequestPolicy

  val handler: RequestHandler<*, *>

  val verbose: Boolean

  val debug: Boolean

  val maxRetries: Int

  val timeout: Int
  val state: EmptyState = EmptyState()

  val booleanFalse: ConstantValue.BooleanValue = ConstantValue.BOOLEAN_FALSE

  init {
    // Reading policy or handler before they are assigned on the Builder throws
    // UninitializedPropertyAccessException, because both are lateinit.
    this.policy = builder.policy
    this.verbose = builder.verbose
    this.debug = builder.debug
    this.maxRetries = builder.maxRetries
    this.timeout = builder.timeout
    this.handler = builder.handler
  }

  class Builder {
    @JvmField
    var debug: Boolean = false
    lateinit var policy: RequestPolicy
    lateinit var handler: RequestHandler<*, *>
    @JvmField
    var verbose: Boolean = false
    @JvmField
    var maxRetries: Int = 0
    @JvmField
    var timeout: Int = 0
  }

  class EmptyState
}
