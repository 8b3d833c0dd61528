package pw.hysteria.api.spec.event;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * A vector or string of event executions, this is the simplest level of execution, and a good place to start branching from
 */
public class EventVector<PT extends EventPacket> extends EventSubscriber<PT>
{

	/**
	 * This list is kept sorted highest priority first. Since a vector is itself a subscriber,
	 * vectors can be nested.
	 */
	private final LinkedList<EventSubscriber<PT>> subscribers;

	/**
	 * Constructs an EventVector using the given type of packet for type-auto casting
	 * @param packetTypeRule The subclass or matching-clazz of EventPacket that is acceptable via this EventVector
	 */
	public EventVector(Class<PT> packetTypeRule)
	{
		super(packetTypeRule);
		subscribers = new LinkedList<EventSubscriber<PT>>();
	}

	public EventVector(Collection<EventSubscriber<PT>> addAllFrom, Class<PT> packetTypeRule)
	{
		this(packetTypeRule);
		this.subscribers.addAll(addAllFrom);
		this.updateEventOrder();
	}

	@Override
	public void callEvent(PT eventObject)
	{
		// The check uses the runtime class, so subclasses of PT pass. Otherwise it throws before
		// any subscriber runs.
		if(!this.acceptsPacketType(eventObject.getClass()))
			throw new IllegalArgumentException("Specified EventPacket is not acceptable for exchange via this EventVector");
		// Iterate over a copy so subscribers stay registered and may (un)subscribe during the call
		for(EventSubscriber<PT> subscriber : new LinkedList<EventSubscriber<PT>>(subscribers))
			subscriber.callEvent(eventObject);
	}

	/** Subscribes the given EventSubscriber to this EventVector */
	public void subscribeEvent(EventSubscriber<PT> toSubscribe)
	{
		// Collections.sort is stable, so equal priorities keep their subscription order.
		this.subscribers.addLast(toSubscribe);
		this.updateEventOrder();
	}

	/** Removes the given EventSubscriber from this EventVector */
	public void unSubscribeEvent(EventSubscriber<PT> toUnSubscribe)
	{
		// Only the first occurrence is removed, so a subscriber added twice stays once.
		this.subscribers.remove(toUnSubscribe);
		this.updateEventOrder();
	}

	/** Updates the order of the events based upon their priorities */
	private void updateEventOrder()
	{
		Collections.sort(this.subscribers, new PriorityComparator());
	}

	/**
	 * A basic comparator for the Collections.sort interface
	 */
	private final class PriorityComparator implements Comparator<EventSubscriber>
	{

		@Override
		public int compare(EventSubscriber o1, EventSubscriber o2)
		{
			// Values range from -3 to 3, so subtraction cannot overflow. For example, HIGH(1)
			// against LOW(-1) gives -1 - 1 = -2, so HIGH sorts first.
			return o2.getPriority().getPriorityValue() - o1.getPriority().getPriorityValue();
		}

	}

}
