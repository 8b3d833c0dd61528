package pw.hysteria.api.spec.event;

/**
 * Since EventVectors on the Hysteria API event system are type-locked for maximum inter-module compatibility, these methods allow for optional cancellation of some event types, however, these behaviors should be used with extreme caution, if-at-all.
 *
 */
public class EventPacket
{
	/**
	 * Cancelling only sets this flag. EventVector still calls every subscriber, so each handler
	 * must check it.
	 */
	private boolean cancelled;

	public EventPacket()
	{
		cancelled = false;
	}

	public boolean isCancelled()
	{
		return this.cancelled;
	}

	public void cancel()
	{
		// This is one-way; nothing clears the flag.
		this.cancelled = true;
	}
}
