/*
 * Ranks subscribers from HIGHEST (3) to LOWEST (-3); EventVector's comparator runs higher values
 * first.
 */
package pw.hysteria.api.spec.event;

public enum EventPriority
{
	HIGHEST(3),HIGHER(2),HIGH(1),NORMAL(0),LOW(-1),LOWER(-2),LOWEST(-3);

	private final int priorityValue;

	private EventPriority(int eventImportance)
	{
		this.priorityValue = eventImportance;
	}

	public int getPriorityValue()
	{
		return this.priorityValue;
	}

}
