/*
 * Keeps configuration properties in one map; loadFromMap swaps that map in and dumpToMap hands
 * back the same instance, so property calls act on whatever map was loaded last.
 */
package pw.hysteria.api.impl.storage;

import java.util.HashMap;
import java.util.Map;

import pw.hysteria.api.spec.storage.ConfigurationStorageProvider;
import pw.hysteria.api.spec.storage.StorableConfiguration;

public final class MapConfiguration<K, V> extends StorableConfiguration<K, V>
{

	private Map<K, V> configurationMap;

	public MapConfiguration(ConfigurationStorageProvider<K, V> storageProvider)
	{
		super(storageProvider);
		configurationMap = new HashMap<K, V>();
	}

	@Override
	protected void loadFromMap(Map<K, V> map)
	{
		// Stores the given map itself, not a copy, so later property changes also show in the
		// caller's map.
		configurationMap = map;
	}

	@Override
	protected Map<K, V> dumpToMap()
	{
		return configurationMap;
	}

	@Override
	public void setProperty(K key, V value)
	{
		configurationMap.put(key, value);
	}

	@Override
	public V getProperty(K key)
	{
		return configurationMap.get(key);
	}

	@Override
	public void deleteProperty(K key)
	{
		configurationMap.remove(key);
	}
}
