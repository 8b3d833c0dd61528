/*
 * Builds jars in memory from this project's compiled classes plus one text asset, then reads them
 * into JarInMemory. Checks the stored class bytes, asset bytes and manifest. Also checks class
 * loading through the in-memory loader, both built by Guice and built by its constructor. Last,
 * checks the asset names that the two naming constraints produce.
 */
package pw.hysteria.util.jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

import pw.hysteria.api.impl.storage.MapConfiguration;
import pw.hysteria.api.spec.storage.Configuration;
import pw.hysteria.api.spec.storage.StorableConfiguration;

public class JarInMemoryTest {

    /**
     * Compared as bytes against what is read back, so the default charset getBytes uses cancels
     * out.
     */
    private static final byte[] ASSET = "hello".getBytes();

    private static byte[] classBytes(Class<?> type) throws Exception {
        // Reads the compiled class file beside the class on the classpath; Paths.get on that URI
        // works only when classes sit in a directory, not inside a jar.
        return Files.readAllBytes(Paths.get(type.getResource(type.getSimpleName() + ".class").toURI()));
    }

    /**
     * Writes a jar with a manifest, the given classes and the asset assets/readme.txt, and reads it back.
     */
    private static JarInMemory jar(Class<?>... classes) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Read back in createReadsClassesAssetsAndManifest to show the manifest survives the round
        // trip.
        manifest.getMainAttributes().putValue("Built-By", "test");
        ByteArrayOutputStream jarBytes = new ByteArrayOutputStream();
        JarOutputStream output = new JarOutputStream(jarBytes, manifest);
        for (Class<?> type : classes) {
            // The entry name is the binary class name with dots turned into slashes plus ".class",
            // e.g. pw/hysteria/api/impl/storage/MapConfiguration.class.
            output.putNextEntry(new JarEntry(type.getName().replace('.', '/') + ".class"));
            output.write(classBytes(type));
        }
        // The asset name holds a directory, so lookups must use the full path "assets/readme.txt".
        output.putNextEntry(new JarEntry("assets/readme.txt"));
        output.write(ASSET);
        output.close();
        return JarInMemory.create(new JarInputStream(new ByteArrayInputStream(jarBytes.toByteArray())));
    }

    private static void assertServesAsset(ClassLoader loader) throws Exception {
        assertNotNull(loader.getResource("assets/readme.txt"));
        InputStream asset = loader.getResourceAsStream("assets/readme.txt");
        // One spare byte: if the stream held more than the five asset bytes, read would return
        // more than five and the count check would fail.
        byte[] read = new byte[ASSET.length + 1];
        assertEquals(ASSET.length, asset.read(read));
        asset.close();
        assertEquals("hello", new String(read, 0, ASSET.length));
    }

    @Test
    public void createReadsClassesAssetsAndManifest() throws Exception {
        JarInMemory jar = jar(MapConfiguration.class);
        assertArrayEquals(classBytes(MapConfiguration.class), jar.getClassData(MapConfiguration.class.getName()));
        assertArrayEquals(ASSET, jar.getAssetData("assets/readme.txt"));
        assertEquals("test", jar.getJarManifest().getMainAttributes().getValue("Built-By"));
    }

    @Test
    public void guiceBuiltLoaderServesClassesAndAssets() throws Exception {
        JarInMemory.JarInMemoryClassLoader loader = Guice.createInjector(new JarInMemory.JarInMemoryClassLoader.JIMCLGuiceMappings())
                .getInstance(JarInMemory.JarInMemoryClassLoader.class);
        // The Guice mappings are expected to give the system class loader as parent.
        assertSame(ClassLoader.getSystemClassLoader(), loader.getParent());
        loader.addJarInMemory(jar(MapConfiguration.class));

        // The test classpath also holds MapConfiguration, so getting this loader back shows it
        // defines the class from its jar instead of returning the parent's copy.
        assertSame(loader, loader.loadClass(MapConfiguration.class.getName()).getClassLoader());
        assertServesAsset(loader);
    }

    @Test
    public void loaderDefinesClassesThatExtendEachOther() throws Exception {
        // Built directly, with null as the first argument and descriptive naming; the jar carries
        // MapConfiguration together with StorableConfiguration and Configuration.
        JarInMemory.JarInMemoryClassLoader loader = new JarInMemory.JarInMemoryClassLoader(null,
                new AssetNamingConstraints.DescriptiveNamingConstraints());
        loader.addJarInMemory(jar(MapConfiguration.class, StorableConfiguration.class, Configuration.class));

        Class<?> loaded = loader.loadClass(MapConfiguration.class.getName());
        assertSame(loader, loaded.getClassLoader());
        // The superclass is defined by the same loader, so classes in one in-memory jar resolve
        // against each other.
        assertSame(loader, loaded.getSuperclass().getClassLoader());
        assertServesAsset(loader);
    }

    @Test
    public void assetNamesAreLegalFileNames() {
        AssetNamingConstraints obscure = new AssetNamingConstraints.ObscureNamingConstraints();
        AssetNamingConstraints descriptive = new AssetNamingConstraints.DescriptiveNamingConstraints();
        AssetNamingConstraints.AssetPlurality single = AssetNamingConstraints.AssetPlurality.SINGLE;

        // Two calls with the same name give different obscure names, so an obscure name is not
        // fixed by its input alone.
        assertNotEquals(obscure.getAssetName(single, "logo.png"), obscure.getAssetName(single, "logo.png"));
        assertTrue(obscure.getAssetName(AssetNamingConstraints.AssetPlurality.MULTIPLE, null).startsWith("assetgroup_"));
        assertEquals("asset_logo.png", descriptive.getAssetName(single, "logo.png"));
        assertEquals("assetgroup_logo.png", descriptive.getAssetName(AssetNamingConstraints.AssetPlurality.MULTIPLE, "logo.png"));
        // The slash in "assets/readme.txt" must be gone from the result, which has to be usable as
        // a single file name.
        assertFalse(descriptive.getAssetName(single, "assets/readme.txt").contains("/"));
        // A null name still yields a distinct name on each call.
        assertNotEquals(descriptive.getAssetName(single, null), descriptive.getAssetName(single, null));
    }
}
