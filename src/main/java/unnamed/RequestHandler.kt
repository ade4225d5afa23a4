/*
 * Member-less interface adding two nullable-bounded type parameters to HandlerBase.
 */
package unnamed

interface RequestHandler<P : Any?, Q : Any?> : HandlerBase
