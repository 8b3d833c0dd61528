package pw.hysteria.api.spec.event;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a process-wide singleton. It caches each instance's Event methods by event name, so
 * later subscriptions skip the reflective scan.
 */
public final class ClassSubscriptionManager
{

	private static final ClassSubscriptionManager PROVIDER_INSTANCE = new ClassSubscriptionManager();

	public static ClassSubscriptionManager getSubscriptionManager()
	{
		return PROVIDER_INSTANCE;
	}

	/** Underlying cache for giving properly sorted event listeners */
	private final HashMap<Object, Map<String, ArrayDeque<EventSubscriber>>> subscriberDeques;

	private ClassSubscriptionManager()
	{
		// Keys are the subscribed instances, compared with equals and hashCode. They stay
		// reachable here until deleteCachedData is called.
		subscriberDeques = new HashMap<Object, Map<String, ArrayDeque<EventSubscriber>>>();
	}

	/**
	 * Subscribes the given class to the given event exchange
	 * @param classInstance The class instance whose event methods are subscribed
	 * @param attachTo The event exchange to subscribe to
	 */
	public void subscribeClass(Object classInstance, EventExchange attachTo)
	{
		//If first subscription, retrieve event methods
		if(!this.subscriberDeques.containsKey(classInstance))
		{
			// The empty map is cached before the scan, so an instance with no event methods still
			// counts as scanned.
			this.subscriberDeques.put(classInstance, new HashMap<String, ArrayDeque<EventSubscriber>>());
			// getMethods lists public methods only, inherited ones included. The first parameter
			// must be EventPacket or one of its supertypes, so a parameter typed as an EventPacket
			// subclass is skipped.
			for(Method methodOfClassInspecting : classInstance.getClass().getMethods())
				if(methodOfClassInspecting.isAnnotationPresent(Event.class) && methodOfClassInspecting.getParameterTypes().length != 0 && methodOfClassInspecting.getParameterTypes()[0].isAssignableFrom(EventPacket.class))
				{
					String eventName = methodOfClassInspecting.getAnnotation(Event.class).eventName();
					EventPriority eventPriority = methodOfClassInspecting.getAnnotation(Event.class).priority();
					if(!this.subscriberDeques.get(classInstance).containsKey(eventName))
						this.subscriberDeques.get(classInstance).put(eventName,new ArrayDeque<EventSubscriber>());
					MethodSubscriber eventSubscriber = new MethodSubscriber(methodOfClassInspecting,classInstance,eventPriority,(Class<EventPacket>) (methodOfClassInspecting.getParameterTypes()[0]));
					this.subscriberDeques.get(classInstance).get(eventName).addLast(eventSubscriber);
					// Events with no vector on this exchange are cached but not attached. A later
					// call with another exchange attaches them.
					if(attachTo.getVector(eventName) != null)
						attachTo.getVector(eventName).subscribeEvent(eventSubscriber);
				}
		}
		else
		{
			// Each call adds the cached subscribers again, so subscribing twice to one exchange
			// registers them twice.
			for(Map.Entry<String,ArrayDeque<EventSubscriber>> subscriptionsNeeded : this.subscriberDeques.get(classInstance).entrySet())
			{
				if(attachTo.hasVector(subscriptionsNeeded.getKey()))
				{
					for(EventSubscriber wantedSubscription : subscriptionsNeeded.getValue())
					{
						attachTo.getVector(subscriptionsNeeded.getKey()).subscribeEvent(wantedSubscription);
					}
				}
			}
		}
	}

	/**
	 * Removes a registration of the given class from the given event exchange
	 * @param classObj The class instance to remove the subscriptions for
	 * @param exchange The event exchange to remove the subscriptions from
	 */
	public void unSubscribeClass(Object classObj, EventExchange exchange)
	{
		// Unknown instances are ignored. The cache is kept, so a later subscribeClass needs no
		// rescan.
		if(this.subscriberDeques.containsKey(classObj))
		{
			for(Map.Entry<String,ArrayDeque<EventSubscriber>> subscriptionEntry : this.subscriberDeques.get(classObj).entrySet())
			{
				if(exchange.hasVector(subscriptionEntry.getKey()))
					for(EventSubscriber unSubscribing : subscriptionEntry.getValue())
						exchange.getVector(subscriptionEntry.getKey()).unSubscribeEvent(unSubscribing);
			}
		}
	}

	/**
	 * Deletes the cached annotation data for the given class instance, this will free up some space, but also will require messy and slow annotation re-scanning
	 * @param deleteFor The class instance to delete the cached annotation data for
	 */
	public void deleteCachedData(Object deleteFor)
	{
		// After this, unSubscribeClass does nothing for this instance, so unsubscribe first.
		this.subscriberDeques.remove(deleteFor);
	}

}
