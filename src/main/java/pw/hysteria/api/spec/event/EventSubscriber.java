package pw.hysteria.api.spec.event;

/**
 * Simple class implemented by classes attempting to subscribe to a certain EventVector
 *
 * @param <PT> The EventPacket subclass that is expected
 */
public abstract class EventSubscriber<PT extends EventPacket>
{
	private final Class<PT> acceptedPacketType;

	public EventSubscriber(Class<PT> packetType)
	{
		this.acceptedPacketType = packetType;
	}

	/**
	 * Packet handler, if the packet-type is appropriate
	 * @param eventPacket The packet to be handled
	 */
	abstract public void callEvent(PT eventPacket);

	/**
	 * Applies this subscriber's priority, default is NORMAL
	 */
	public EventPriority getPriority()
	{
		// Subclasses override this to change their order. MethodSubscriber returns its annotation
		// priority.
		return EventPriority.NORMAL;
	}

	public boolean acceptsPacketType(Class<? extends EventPacket> checkClass)
	{
		// This is true for the accepted type and any subclass of it.
		return this.acceptedPacketType.isAssignableFrom(checkClass);
	}

}
