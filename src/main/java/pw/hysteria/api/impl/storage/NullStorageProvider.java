package pw.hysteria.api.impl.storage;

import java.util.Map;

import pw.hysteria.api.spec.storage.ConfigurationStorageProvider;

/**
 * Stores configuration information purely in memory, no data will be persisted on disk
 */
public final class NullStorageProvider<K, V> implements ConfigurationStorageProvider<K, V>
{

	/**
	 * Storage for the persistence variable
	 */
	private Map<K, V> loopPointer;

	/**
	 * The loop back storage provider simply stores the given value in a class field
	 */
	@Override
	public void store(Map<K, V> configuration)
	{
		// Only the reference is kept, so nothing outlives the process. A later store replaces the
		// earlier map.
		this.loopPointer = configuration;
	}

	/**
	 * The loop back storage provider simply returns the stored class field, and returns null if it is unset
	 */
	@Override
	public Map<K, V> load()
	{
		// This is null until store has been called at least once.
		return this.loopPointer;
	}

}
