package pw.hysteria.api.spec.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method annotation containing data about the method's type and connections, also acts as the anchor for the underlying reflective API
 * <br><br>
 * <strong>As of now the implementation class (MethodSubscriber) requires that the first parameter of a method accept an EventPacket.</strong>
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface Event
{
	/**
	 * This must equal the name the target EventVector is attached under in an EventExchange.
	 */
	public String eventName();

	/**
	 * This is copied into the MethodSubscriber and decides its place in each vector's call order.
	 */
	public EventPriority priority() default EventPriority.NORMAL;

}
