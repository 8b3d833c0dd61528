package pw.hysteria.api.spec.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Outer map system for subscribing to many EventVectors at once
 *
 */
public class EventExchange
{
	/** Underlying EventVector cache */
	private final HashMap<String, EventVector> attachedVectors;

	public EventExchange()
	{
		this.attachedVectors = new HashMap<String, EventVector>();
	}

	/**
	 * The entries are copied, so later changes to addAllFrom do not show up here.
	 */
	public EventExchange(Map<String, EventVector> addAllFrom)
	{
		this();
		this.attachedVectors.putAll(addAllFrom);
	}

	/** Adds the given EventVector to the given name in this exchange */
	public void attachVector(String name, EventVector vector)
	{
		// This replaces any vector already under this name. Subscribers on the replaced vector are
		// not moved.
		this.attachedVectors.put(name, vector);
	}

	/** Returns the EventVector referred to by the given name, if it does not exist, NULL is returned */
	public EventVector getVector(String name)
	{
		return this.attachedVectors.get(name);
	}

	/**
	 * Removes an existing EventVector
	 * @param name The name of the EventVector needing to be removed
	 * @return The old EventVector that was detached
	 */
	public EventVector detachVector(String name)
	{
		// Returns null if nothing was attached under this name.
		return this.attachedVectors.remove(name);
	}

	/**
	 * Returns whether this exchange contains the given vector
	 * @param vectorName The vector to search for
	 * @return True if this exchange contains the given vector
	 */
	public boolean hasVector(String vectorName)
	{
		// This differs from a null check on getVector only when a null vector was attached.
		return this.attachedVectors.containsKey(vectorName);
	}
}
