/*
 * Exercises the XML storage provider through real files in a JUnit temporary folder. Values of
 * several types survive a save and load, and a hand-written entry with two keys is refused. A file
 * that does not exist loads as null instead of throwing.
 */
package pw.hysteria.api.impl.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLStorageProviderTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private XMLStorageProvider<String, Object> provider(File file)
	{
		return new XMLStorageProvider<String, Object>(file, "config", "entry", "key", "value");
	}

	@Test
	public void saveAndLoadRoundTripThroughTheFile() throws IOException
	{
		File file = folder.newFile("config.xml");
		MapConfiguration<String, Object> saved = new MapConfiguration<String, Object>(provider(file));
		// Angle brackets and an ampersand check that markup characters in a value are escaped on
		// save and restored on load.
		saved.setProperty("name", "<example & co>");
		saved.setProperty("count", 42);
		saved.setProperty("list", new ArrayList<String>(Arrays.asList("a", "b")));
		saved.save();

		MapConfiguration<String, Object> loaded = new MapConfiguration<String, Object>(provider(file));
		loaded.load();
		assertEquals("<example & co>", loaded.getProperty("name"));
		// 42 boxes to an Integer, so this holds only if the value's type comes back and not just
		// its text.
		assertEquals(42, loaded.getProperty("count"));
		assertEquals(Arrays.asList("a", "b"), loaded.getProperty("list"));
	}

	@Test(expected = IllegalStateException.class)
	public void entryWithTwoKeysIsRefused() throws IOException
	{
		File file = folder.newFile("twokeys.xml");
		FileOutputStream output = new FileOutputStream(file);
		// Each key and value is held as escaped markup inside the element text; the second key
		// element makes the entry ambiguous, which load is expected to reject with
		// IllegalStateException.
		output.write("<config><entry><key>&lt;string&gt;a&lt;/string&gt;</key><key>&lt;string&gt;b&lt;/string&gt;</key><value>&lt;int&gt;1&lt;/int&gt;</value></entry></config>".getBytes("UTF-8"));
		output.close();
		provider(file).load();
	}

	@Test
	public void missingFileLoadsAsNull()
	{
		assertNull(provider(new File(folder.getRoot(), "missing.xml")).load());
	}
}
