/*
 * Sets up a Guice-built in-memory class loader, an XML-backed configuration and an event exchange,
 * in that order. It then fires one event whose listener writes into the configuration. The
 * configuration is saved and then read back through a second configuration on the same storage
 * provider. The vector is attached under "classLoaded", the name the @Event annotation carries,
 * before the listener is subscribed to the exchange.
 */
import com.google.inject.Guice;

import java.io.File;
import java.io.FileInputStream;
import java.util.jar.JarInputStream;

import pw.hysteria.api.impl.storage.MapConfiguration;
import pw.hysteria.api.impl.storage.XMLStorageProvider;
import pw.hysteria.api.spec.event.ClassSubscriptionManager;
import pw.hysteria.api.spec.event.Event;
import pw.hysteria.api.spec.event.EventExchange;
import pw.hysteria.api.spec.event.EventPacket;
import pw.hysteria.api.spec.event.EventVector;
import pw.hysteria.util.jar.JarInMemory;

/**
 * Loads a class from a jar held in memory, hands it through an event to a listener that records it in a
 * configuration, then saves that configuration as XML and loads it back.
 * <br><br>
 * Arguments: the jar file, the dotted name of a class in it, and the XML file to write.
 */
public class Example
{
	/** The example's own packet, carrying the loaded class */
	public static class ClassLoadedPacket extends EventPacket
	{
		/**
		 * Read directly by onClassLoaded in the enclosing class; the packet has no getter.
		 */
		private final Class<?> loadedClass;

		public ClassLoadedPacket(Class<?> loadedClass)
		{
			this.loadedClass = loadedClass;
		}
	}

	private final MapConfiguration<String, Object> configuration;

	public Example(MapConfiguration<String, Object> configuration)
	{
		this.configuration = configuration;
	}

	@Event(eventName = "classLoaded")
	public void onClassLoaded(EventPacket packet)
	{
		// The cast holds because the only vector feeding this method is the one main creates for
		// ClassLoadedPacket.
		Class<?> loadedClass = ((ClassLoadedPacket) packet).loadedClass;
		this.configuration.setProperty("class", loadedClass.getName());
		// Only the class name of the loader is stored, so both stored values are plain Strings for
		// the XML storage to write.
		this.configuration.setProperty("classLoader", loadedClass.getClassLoader().getClass().getName());
	}

	public static void main(String[] args) throws Exception
	{
		JarInMemory jar = JarInMemory.create(new JarInputStream(new FileInputStream(args[0])));
		JarInMemory.JarInMemoryClassLoader loader = Guice.createInjector(new JarInMemory.JarInMemoryClassLoader.JIMCLGuiceMappings())
				.getInstance(JarInMemory.JarInMemoryClassLoader.class);
		loader.addJarInMemory(jar);
		Class<?> loadedClass = loader.loadClass(args[1]);

		// Names the root element, the element per entry and its key and value children, the same
		// layout XMLStorageProviderTest writes by hand.
		XMLStorageProvider<String, Object> storage = new XMLStorageProvider<String, Object>(new File(args[2]), "configuration", "entry", "key", "value");
		MapConfiguration<String, Object> configuration = new MapConfiguration<String, Object>(storage);

		EventExchange exchange = new EventExchange();
		EventVector<ClassLoadedPacket> classLoaded = new EventVector<ClassLoadedPacket>(ClassLoadedPacket.class);
		exchange.attachVector("classLoaded", classLoaded);
		ClassSubscriptionManager.getSubscriptionManager().subscribeClass(new Example(configuration), exchange);
		classLoaded.callEvent(new ClassLoadedPacket(loadedClass));

		configuration.save();
		// A second configuration over the same provider has to load before reading, so the printed
		// values come back from the XML file rather than from the first configuration's memory.
		MapConfiguration<String, Object> loaded = new MapConfiguration<String, Object>(storage);
		loaded.load();
		System.out.println("class = " + loaded.getProperty("class"));
		System.out.println("classLoader = " + loaded.getProperty("classLoader"));
	}
}
