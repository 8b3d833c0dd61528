package pw.hysteria.api.spec.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pw.hysteria.api.util.LogHelper;

/**
 * This uses the raw EventSubscriber type. The packet type check is done by the vector that calls
 * it.
 */
public class MethodSubscriber extends EventSubscriber
{

	/**
	 * Constructs a MethodSubscriber usable in the Hysteria API event system
	 * @param methodOwner An instance of the class to which the event method is a member
	 * @param eventName The event name given in the method's Event annotation
	 * @return A MethodSubscriber which exchanges EventPackets per priorities in the EventVector, or null if no matching method exists
	 */
	public static MethodSubscriber getForEventMethod(Object methodOwner, String eventName)
	{
		// Only public methods are seen. The first match in getMethods order wins, and that order
		// is unspecified.
		for(Method inspecting : methodOwner.getClass().getMethods())
		{
			// This uses the same filter as ClassSubscriptionManager: the first parameter must be
			// EventPacket or a supertype.
			if(inspecting.isAnnotationPresent(Event.class) && inspecting.getAnnotation(Event.class).eventName().equals(eventName) && inspecting.getParameterTypes().length != 0 && inspecting.getParameterTypes()[0].isAssignableFrom(EventPacket.class))
			{
				return new MethodSubscriber(inspecting, methodOwner, inspecting.getAnnotation(Event.class).priority(), (Class<EventPacket>) inspecting.getParameterTypes()[0]);
			}
		}
		return null;
	}

	/**
	 * The method to call when this MethodSubscriber receives an event call
	 */
	private final Method methodCalledOnAccess;
	/**
	 * If the call-method for this MethodSubscriber corresponds to an instance of an object (The class to which it is a member),then it is stored as such
	 */
	private final Object objectInstanceWithMethod;
	/**
	 * The priority in the EventVector for this EventSubscriber
	 */
	private final EventPriority annotationPriority;

	/**
	 * This is package-private, so outside this package instances come from getForEventMethod.
	 */
	MethodSubscriber(Method call, Object instance, EventPriority priority, Class<EventPacket> eventAccepted)
	{
		super(eventAccepted);
		this.methodCalledOnAccess = call;
		this.objectInstanceWithMethod = instance;
		this.annotationPriority = priority;
	}

	/**
	 * Calls the event method with the given EventPacket, casting the EventPacket to the correct class should have been done by the EventVector instance
	 */
	@Override
	public void callEvent(EventPacket eventObject)
	{
		try
		{
			// Only the packet is passed, so a method with further parameters fails with
			// IllegalArgumentException, which is logged below.
			methodCalledOnAccess.invoke(objectInstanceWithMethod, eventObject);
		}
		catch(IllegalAccessException e)
		{
			// Errors are logged and not rethrown, so the vector goes on to the next subscriber.
			LogHelper.get("hysteria-base").getLogger().severe("A MethodSubscriber attempted to call a method that was not visible. Please check your event code.");
		}
		catch(InvocationTargetException e)
		{
			// Reflection raises this when the event method itself throws. The wrapped cause is not
			// logged.
			LogHelper.get("hysteria-base").getLogger().severe("A MethodSubscriber invoked a method against a class to which the method was not a member, or was not instantiated. Please check your event code");
		}
		catch(IllegalArgumentException e)
		{
			LogHelper.get("hysteria-base").getLogger().severe("A MethodSubscriber was unable to call its attached method");
			LogHelper.get("hysteria-base").error(e);
		}
	}

	@Override
	public EventPriority getPriority()
	{
		// EventVector sorts its subscribers by this value.
		return this.annotationPriority;
	}
}
