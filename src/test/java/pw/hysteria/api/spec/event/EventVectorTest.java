/*
 * Drives EventVector with anonymous subscribers that log their name into a shared list, adding a
 * "cancelled" suffix when the packet arrives already cancelled. Checks priority ordering through
 * both constructors and that cancelling does not stop delivery. That includes delivery into a
 * nested vector subscribed like any other subscriber. Also checks that the vector rejects a packet
 * of the wrong class.
 */
package pw.hysteria.api.spec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventVectorTest
{
	/**
	 * JUnit makes a new instance for each test method, so every test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	private EventSubscriber<EventPacket> recorder(final String name, final EventPriority priority)
	{
		return new EventSubscriber<EventPacket>(EventPacket.class)
		{
			@Override
			public void callEvent(EventPacket eventPacket)
			{
				calls.add(name + (eventPacket.isCancelled() ? " cancelled" : ""));
				// Cancels only after logging, so "cancels" itself logs without the suffix and only
				// later subscribers see the flag.
				if(name.equals("cancels"))
					eventPacket.cancel();
			}

			@Override
			public EventPriority getPriority()
			{
				return priority;
			}
		};
	}

	@Test
	public void subscribersRunHighestPriorityFirst()
	{
		EventVector<EventPacket> vector = new EventVector<EventPacket>(EventPacket.class);
		vector.subscribeEvent(recorder("low", EventPriority.LOW));
		vector.subscribeEvent(recorder("highest", EventPriority.HIGHEST));
		vector.subscribeEvent(recorder("normal", EventPriority.NORMAL));
		vector.callEvent(new EventPacket());
		assertEquals(Arrays.asList("highest", "normal", "low"), calls);

		calls.clear();
		// "low" is listed first yet "high" runs first, so the list constructor also orders its
		// subscribers by priority.
		new EventVector<EventPacket>(Arrays.asList(recorder("low", EventPriority.LOW), recorder("high", EventPriority.HIGH)), EventPacket.class).callEvent(new EventPacket());
		assertEquals(Arrays.asList("high", "low"), calls);
	}

	@Test
	public void cancelledPacketReachesLaterSubscribersAndNestedVectors()
	{
		EventVector<EventPacket> inner = new EventVector<EventPacket>(EventPacket.class);
		inner.subscribeEvent(recorder("inner", EventPriority.NORMAL));
		EventVector<EventPacket> outer = new EventVector<EventPacket>(EventPacket.class);
		outer.subscribeEvent(recorder("cancels", EventPriority.HIGH));
		outer.subscribeEvent(inner);
		outer.callEvent(new EventPacket());
		// The inner vector's subscriber sees the cancelled flag, showing the same packet object is
		// passed on after cancelling.
		assertEquals(Arrays.asList("cancels", "inner cancelled"), calls);
	}

	public static class OtherPacket extends EventPacket
	{
	}

	@Test
	public void packetOfAnotherTypeIsRefused()
	{
		EventVector<OtherPacket> vector = new EventVector<OtherPacket>(OtherPacket.class);
		try
		{
			((EventVector) vector).callEvent(new EventPacket());
			fail("a packet of another type was passed on");
		}
		catch(IllegalArgumentException expected)
		{
		}
	}
}
