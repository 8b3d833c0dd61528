/*
 * Checks MapConfiguration over NullStorageProvider, which keeps saved data in memory. A deleted
 * key reads as null, and a save followed by load into a second configuration restores the kept
 * entry. Swapping the provider hands the current map to the new one.
 */
package pw.hysteria.api.impl.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class MapConfigurationTest
{
	@Test
	public void setGetDeleteAndSaveLoadInMemory()
	{
		NullStorageProvider<String, Integer> provider = new NullStorageProvider<String, Integer>();
		MapConfiguration<String, Integer> configuration = new MapConfiguration<String, Integer>(provider);
		configuration.setProperty("kept", 1);
		configuration.setProperty("dropped", 2);
		configuration.deleteProperty("dropped");
		assertNull(configuration.getProperty("dropped"));

		configuration.save();
		MapConfiguration<String, Integer> loaded = new MapConfiguration<String, Integer>(provider);
		loaded.load();
		assertEquals(Integer.valueOf(1), loaded.getProperty("kept"));

		NullStorageProvider<String, Integer> next = new NullStorageProvider<String, Integer>();
		configuration.setStorageProvider(next);
		// next.load() returns {kept=1} without save being called on it, so setStorageProvider is
		// expected to push the present entries into the new provider.
		assertEquals(Collections.singletonMap("kept", 1), next.load());
	}
}
