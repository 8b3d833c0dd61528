package pw.hysteria.api.impl.storage;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.Serializer;

import pw.hysteria.api.spec.storage.ConfigurationStorageProvider;

/**
 * Each map entry is laid out as root, then entry, then key and value elements, using the element
 * names given to the constructor.
 */
public final class XMLStorageProvider<K, V> implements ConfigurationStorageProvider<K, V>
{
	private final String elementRoot;
	private final String elementEntry;
	private final String elementKey;
	private final String elementValue;


	private final File writeTo;

	public XMLStorageProvider(File writeTo, String elementRoot, String elementEntry, String elementKey, String elementValue)
	{
		this.elementRoot = elementRoot;
		this.elementEntry = elementEntry;
		this.elementKey = elementKey;
		this.elementValue = elementValue;

		this.writeTo = writeTo;
	}

	@Override
	public void store(Map<K, V> configuration)
	{
		try(FileOutputStream output = new FileOutputStream(this.writeTo))
		{
			new Serializer(output, "UTF-8").write(this.constructXMLDocumentFromMap(configuration));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public Map<K, V> load()
	{
		try
		{
			return this.constructMapFromXMLDocument(new Builder().build(this.writeTo));
		}
		catch(IOException | ParsingException e)
		{
			// A missing or unreadable file loads as null, like a failed conversion below.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Converts the given map to an XML document, and returns it
	 * @param map The configuration map to serialize
	 * @return A Document instance for the given map
	 */
	private Document constructXMLDocumentFromMap(Map<K, V> map)
	{
		XStream documentCompiler = new XStream(new XomDriver());
		Element rootElement = new Element(this.elementRoot);

		for(Map.Entry<K, V> property : map.entrySet())
		{
			Element entryElement = new Element(this.elementEntry);
			Element keyElement = new Element(this.elementKey);
			Element valueElement = new Element(this.elementValue);

			// XStream toXML returns a String, so the serialized object is appended as a text child
			// of the key or value element.
			keyElement.appendChild(documentCompiler.toXML(property.getKey()));
			valueElement.appendChild(documentCompiler.toXML(property.getValue()));

			entryElement.appendChild(keyElement);
			entryElement.appendChild(valueElement);

			rootElement.appendChild(entryElement);
		}

		// An empty map gives a document that holds only the root element.
		return new Document(rootElement);
	}

	/**
	 * Converts the given XML document to a Map instance using the given element specifiers
	 * @param configuration The XML document containing the serialized configuration data
	 * @return A HashMap version of the given XML document
	 */
	private HashMap<K, V> constructMapFromXMLDocument(Document configuration)
	{
		HashMap<K, V> configurationMap = new HashMap<K, V>();

		try
		{
			XStream xmlObjectDeserializer = new XStream(new XomDriver());
			Element rootElement = configuration.getRootElement();

			// Only children named elementEntry are read. Any other child elements of the root are
			// skipped.
			for(int elementPosition = 0; elementPosition < rootElement.getChildElements(this.elementEntry).size(); elementPosition++)
			{
				Element property = rootElement.getChildElements(this.elementEntry).get(elementPosition);
				// More than one key or value element in one entry aborts the whole load. This
				// exception is not caught below.
				if(property.getChildElements(this.elementKey).size() > 1 || property.getChildElements(this.elementValue).size() > 1)
					throw new IllegalStateException("A property may not have multiple keys, or multiple values");

				// The serialized object is the text of the key or value element. An entry with no key
				// or value element makes getFirstChildElement return null, so getValue throws
				// NullPointerException.
				K key = (K)xmlObjectDeserializer.fromXML(property.getFirstChildElement(this.elementKey).getValue());
				V val = (V)xmlObjectDeserializer.fromXML(property.getFirstChildElement(this.elementValue).getValue());

				// With duplicate keys, the later entry overwrites the earlier one.
				configurationMap.put(key, val);
			}

			return configurationMap;
		}
		catch(ClassCastException e)
		{
			// On a ClassCastException the trace is printed and null is returned instead of a
			// partial map.
			e.printStackTrace();
		}

		return null;
	}
}
