/*
 * Connects a Configuration to a storage provider. save turns the subclass's entries into a map and
 * stores it, and load fetches a map and passes it to the subclass.
 */
package pw.hysteria.api.spec.storage;

import java.util.Map;

public abstract class StorableConfiguration<K, V> implements Configuration<K, V> {

    private ConfigurationStorageProvider<K, V> storageProvider;

    public StorableConfiguration(ConfigurationStorageProvider<K, V> storageProvider) {
        this.storageProvider = storageProvider;
    }

    public final void setStorageProvider(ConfigurationStorageProvider<K, V> storageProvider) {
        this.storageProvider = storageProvider;
        // Writes the current entries to the new provider straight away.
        this.save();
    }

    public final void save() {
        this.storageProvider.store(this.dumpToMap());
    }

    public final void load() {
        this.loadFromMap(this.storageProvider.load());
    }

    protected abstract void loadFromMap(Map<K, V> fromMap);

    protected abstract Map<K, V> dumpToMap();
}
