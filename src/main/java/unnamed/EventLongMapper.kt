package unnamed

/**
 * Maps each event and long to event.toOperation(value); nothing else is applied.
 */
class EventLongMapper : Function2<Event, Long, Any> {

    override fun invoke(event: Event, value: Long): Any {
        return event.toOperation(value)
    }

}
