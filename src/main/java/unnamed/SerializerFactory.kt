/*
 * Supplies flag values by kind through ValueProvider, with FIRST, SECOND and THIRD as ready
 * instances for kinds 5, 6 and 7. Static helpers wrap a serializer, await a Play services Task
 * from a coroutine, map a Status to an exception, build a client with default options and compare
 * comparators. The helpers share no state with the instances.
 */
package unnamed

import android.content.Context
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import java.util.SortedSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SerializerFactory(@JvmField val kind: Int) : ValueProvider {

   /**
    * Kinds 5 and 6 read two different flags from the ConfigHolder supplier. Every other kind,
    * including 7, reads the FlagSource holder value.
    */
   override fun resolve(): Any? {
      when (kind) {
         5 -> {
            return ConfigHolder.supplier.get().primaryFlag()
         }
         6 -> {
            return ConfigHolder.supplier.get().secondaryFlag()
         }
         else -> {
            return (FlagSource.instance.holder.value as FlagValues).flagValue()
         }
      }
   }
   companion object {
      @JvmField
      val FIRST = SerializerFactory(5)
      @JvmField
      val SECOND = SerializerFactory(6)
      @JvmField
      val THIRD = SerializerFactory(7)

      @JvmStatic
      fun createSerializer(name: String, primitiveSerializer: ValueSerializer): SerializerDescriptor {
         return SerializerDescriptor(name, UnsupportedSerializer(primitiveSerializer))
      }

      // Returns the task's result, suspending until the task completes.
      @JvmStatic
      suspend fun awaitTask(task: Task<*>): Any? {
         // When task.m() is true, the outcome is read at once. A stored exception is rethrown
         // first, then task.l() leads to a CancellationException, and otherwise the result is
         // returned without suspending.
         if (task.m()) {
            val exception = task.exception
            if (exception != null) {
               throw exception
            }
            if (task.l()) {
               throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
         }
         // Otherwise the intercepted continuation is wrapped in a cancellable DisposableAsTimer
         // and a TaskContinuationListener is attached on SameThreadExecutor. The value of
         // getResult tells suspendCoroutineUninterceptedOrReturn whether to return at once or
         // suspend.
         return suspendCoroutineUninterceptedOrReturn { frame ->
            val disposableScope = DisposableAsTimer<Any?>(1, frame.intercepted())
            disposableScope.initCancellability()
            task.b(SameThreadExecutor.INSTANCE, TaskContinuationListener(disposableScope))
            disposableScope.getResult()
         }
      }

      @JvmStatic
      fun fromStatus(status: Status): StatusException {
         return if (status.c != null) ResolvableStatusException(status) else StatusException(status)
      }

      @JvmStatic
      fun createClient(context: Context): PlayServicesClient {
         return PlayServicesClient(
            context,
            null,
            PlayServicesClient.API,
            ApiSpec.ApiOptions.NO_OPTIONS,
            ApiClientBase.Settings.DEFAULT,
         )
      }

    // Whether the collection is ordered by the given comparator.
    @JvmStatic
    fun hasSameComparator(
        actualComparator: Comparator<*>,
        comparable: Collection<*>
    ): Boolean {
        // A SortedSet with a null comparator counts as natural ordering, so a TreeSet built
        // without a comparator matches NaturalOrdering.INSTANCE. A collection that is neither
        // sorted type gives false.
        val elementsComparator =
            when (comparable) {
                is SortedSet<*> -> comparable.comparator() ?: NaturalOrdering.INSTANCE
                is SortedIterable<*> -> comparable.comparator()
                else -> return false
            }

        return actualComparator == elementsComparator
    }
   }
}
