/*
 * Subscribes a listener's @Event methods to an exchange's vectors by event name. It checks the
 * order of calls, that unsubscribing removes the methods, and the effect of deleting the manager's
 * cached data for a listener. It also builds a single-method subscriber directly and reads its
 * priority.
 */
package pw.hysteria.api.spec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClassSubscriptionManagerTest
{
	public static class Listener
	{
		/**
		 * Records each handler's name in call order; every assertion compares against this list.
		 */
		public final List<String> calls = new ArrayList<String>();

		@Event(eventName = "tick", priority = EventPriority.LOW)
		public void late(EventPacket packet)
		{
			calls.add("late");
		}

		@Event(eventName = "tick", priority = EventPriority.HIGH)
		public void early(EventPacket packet)
		{
			calls.add("early");
		}

		@Event(eventName = "tick")
		public void typed(EventVectorTest.OtherPacket packet)
		{
			calls.add("typed");
		}

		@Event(eventName = "other", priority = EventPriority.LOWEST)
		public void other(Object packet)
		{
			calls.add("other");
		}
	}

	@Test
	public void eventMethodsReachTheExchangeVectorsUntilUnsubscribed()
	{
		EventExchange exchange = new EventExchange();
		EventVector<EventPacket> tick = new EventVector<EventPacket>(EventPacket.class);
		exchange.attachVector("tick", tick);
		exchange.attachVector("other", new EventVector<EventPacket>(EventPacket.class));
		assertTrue(exchange.hasVector("tick"));
		assertSame(tick, exchange.getVector("tick"));

		Listener listener = new Listener();
		ClassSubscriptionManager manager = ClassSubscriptionManager.getSubscriptionManager();
		manager.subscribeClass(listener, exchange);
		// The method typed for OtherPacket is not subscribed, even for a packet of that type.
		tick.callEvent(new EventVectorTest.OtherPacket());
		exchange.getVector("other").callEvent(new EventPacket());
		// "early" comes before "late" although late is declared first, so order follows the HIGH
		// and LOW priorities, not source order.
		assertEquals(Arrays.asList("early", "late", "other"), listener.calls);

		manager.unSubscribeClass(listener, exchange);
		tick.callEvent(new EventPacket());
		// Still 3: after unsubscribing, the tick call reaches neither early nor late.
		assertEquals(3, listener.calls.size());

		// Subscribing again uses the cache; once it is deleted, unsubscribing no longer finds them.
		manager.subscribeClass(listener, exchange);
		manager.deleteCachedData(listener);
		manager.unSubscribeClass(listener, exchange);
		tick.callEvent(new EventPacket());
		// 3 plus early and late gives 5, because the unsubscribe after deleting the cache left
		// both subscribers on the tick vector.
		assertEquals(5, listener.calls.size());

		assertSame(tick, exchange.detachVector("tick"));
		assertFalse(exchange.hasVector("tick"));
	}

	@Test
	public void getForEventMethodTakesTheAnnotationPriority()
	{
		Listener listener = new Listener();
		// The method is found by its name "other", and its priority is taken from the annotation,
		// LOWEST.
		MethodSubscriber subscriber = MethodSubscriber.getForEventMethod(listener, "other");
		assertEquals(EventPriority.LOWEST, subscriber.getPriority());
		subscriber.callEvent(new EventPacket());
		assertEquals(Arrays.asList("other"), listener.calls);
		// An unknown method name yields null, not an exception.
		assertNull(MethodSubscriber.getForEventMethod(listener, "unknown"));
	}
}
