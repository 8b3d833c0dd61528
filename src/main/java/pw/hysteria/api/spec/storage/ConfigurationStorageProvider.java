/*
 * Saves a whole map and loads one back for StorableConfiguration.
 */
package pw.hysteria.api.spec.storage;

import java.util.Map;

public interface ConfigurationStorageProvider<K, V> {
    public void store(Map<K, V> mapToStore);

    public Map<K, V> load();
}
