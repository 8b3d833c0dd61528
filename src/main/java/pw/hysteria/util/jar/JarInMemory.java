package pw.hysteria.util.jar;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import pw.hysteria.api.util.LogHelper;

/**
 * This class represents a loaded-in .jar file, that is stored in memory, with its classes and all of its asset files.
 */
public class JarInMemory {

    /**
     * Constructs and returns a {@link JarInMemory} instance using the {@link JarInputStream} supplied.
     * <p></p>
     * Note that this method can end up being substantially slow and can ultimately cause object memory inflation.
     * Additionally, each and every {@link JarEntry} will be fully read in to memory, so ensure all of its
     * {@link JarEntry}'s containing assets or classes are no more than {@link Integer#MAX_VALUE} bytes in size.
     *
     * @param jarDataInput The {@link JarInputStream} to read. No {@link JarEntry} should have been read from it yet.
     *
     * @return The constructed {@link JarInMemory}, or <code>null</code> if an {@link IOException} occurred.
     */
    public static JarInMemory create(JarInputStream jarDataInput) {
        // Our current read buffer.
        byte[] readBuffer = new byte[BUFFER_SIZE];

        // Any IOException abandons the whole load; it is logged and null is returned rather than a
        // partly read jar.
        try {
            // Start our operations!
            JarInMemory jarConstructing = new JarInMemory(jarDataInput.getManifest());

            // Keep constructing until we reach a null jar entry.
            while (true) {
                // getNextJarEntry positions the stream at the start of this entry's data, so the
                // read loop below reads only this entry.
                final JarEntry jarEntry = jarDataInput.getNextJarEntry();

                // A null entry marks the end of the jar.
                if (jarEntry == null) {
                    return jarConstructing;
                }

                // Do a size comparison, as the entry is read into a single array.
                if (jarEntry.getSize() > Integer.MAX_VALUE) {
                    // getSize returns -1 when the size is unknown, which passes this check. This
                    // exception is not caught below and propagates to the caller.
                    throw new IllegalStateException("The size of the entry " + jarEntry.getName() + " exceeds limits implied " +
                            "by Java.");
                }

                // Create a ByteArrayOutputStream to allow writing of the entry data in.
                final ByteArrayOutputStream byteArrayBuilder = new ByteArrayOutputStream(BUFFER_SIZE);
                // Read the entry in to the ByteArrayOutputStream.
                int bytesReadCount;

                // read returns -1 at the end of the current entry, not of the whole jar. The same
                // buffer is reused for every entry.
                while ((bytesReadCount = jarDataInput.read(readBuffer)) > -1) {
                    byteArrayBuilder.write(readBuffer, 0, bytesReadCount);
                }

                // Flush the OutputStream to finish writing out the data.
                byteArrayBuilder.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                byteArrayBuilder.close();

                // Entries ending in .class are stored under their dotted class name. Everything
                // else, including directory entries with empty data, is stored under its raw jar
                // path.
                if (jarEntry.getName().endsWith(".class")) {
                    jarConstructing.classEntries.put(getClassName(jarEntry.getName()), byteArrayBuilder.toByteArray());
                } else {
                    jarConstructing.otherEntries.put(jarEntry.getName(), byteArrayBuilder.toByteArray());
                }
            }
        } catch (IOException e) {
            // Errors here are logged through the shared "hysteria-base" helper.
            LogHelper.get("hysteria-base").getLogger().severe("An IOException occurred while loading a jar");
            LogHelper.get("hysteria-base").error(e);
            return null;
        }
    }

// Static fields

    private static final int BUFFER_SIZE = 1024;

// Static methods

    /**
     * Takes <i>myPackage/MyClass.class</i> and returns <i>myPackage.MyClass</i>.
     *
     * @param entryName The relative name, in the .jar file of the desired class.
     *
     * @return The fully qualified class name.
     */
    private static String getClassName(String entryName) {
        // Drops the six-character ".class" suffix and turns path separators into dots; for
        // example, a/b/C.class becomes a.b.C.
        return entryName
                .substring(0, entryName.length() - 6).replace('/', '.');
    }

// Instance fields

    /**
     * Map containing a classpath name -> class byte[] for enumeration.
     */
    private final HashMap<String, byte[]> classEntries = new HashMap<>();

    /**
     * Map containing a relative asset name -> asset byte[].
     */
    private final HashMap<String, byte[]> otherEntries = new HashMap<>();

    /**
     * The manifest file from the parent .jar file.
     */
    private final Manifest jarManifest;

// Instance constructors.

    private JarInMemory(Manifest manifestFile) {
        // JarInputStream.getManifest returns null when the jar has no manifest, so this field may
        // be null.
        this.jarManifest = manifestFile;
    }

// Instance methods

    /**
     * Retrieve the byte data of a given class.
     *
     * @param className The fully qualified class name.
     *
     * @return A <code>byte[]</code> array containing the class definition bytecode.
     */
    public byte[] getClassData(String className) {
        // Returns null when the class is not in this jar.
        return this.classEntries.get(className);
    }

    /**
     * Retrieve the byte data of a given asset's contents. This is used if the asset is not to be directly dealt with
     * from the {@link ClassLoader} and instead, raw data is preferred.
     *
     * @param assetName The fully qualified asset name (the full relative path), used to reference the asset.
     *
     * @return A <code>byte[]</code> array containing the asset's internal contents.
     */
    public byte[] getAssetData(String assetName) {
        // Keys are raw jar paths, for example META-INF/MANIFEST.MF style names with slashes;
        // returns null when absent.
        return this.otherEntries.get(assetName);
    }

    /**
     * Get the manifest file from the imported jar with this reference to it's class and asset files.
     *
     * @return The {@link Manifest} file of the jar file with this data.
     */
    public Manifest getJarManifest() {
        return this.jarManifest;
    }

    /**
     * A static nested class, so a loader needs no enclosing JarInMemory and Guice can build it;
     * addJarInMemory accepts any instance.
     */
    public static class JarInMemoryClassLoader extends ClassLoader {

        /*
            Prefixes for the temporary asset files.
         */
        public static final String ASSETS_PREFIX = "jimcl_";
        /**
         * File.createTempFile needs a prefix of at least three characters; this one has five.
         */
        public static final String ASSET_PREFIX = "jimcl_";

        /**
         * The {@link File} that contains all of the sub-assets mapped from the jar.
         */
        private final File assetsDirectory;
        private final HashMap<String, File> assetMappings = new HashMap<>();
        /**
         * Class bytes of every added jar, for findClass.
         */
        private final HashMap<String, byte[]> classMappings = new HashMap<>();
        private final AssetNamingConstraints namingConstraints;

        /**
         * Constructs a new {@link JarInMemoryClassLoader} instance.
         */
        @Inject
        public JarInMemoryClassLoader(ClassLoader inherit, AssetNamingConstraints assetNamingFactory) throws IOException {
            // inherit becomes this loader's parent.
            super(inherit);

            // Create the first temporary directory, used to store the assets.
            this.assetsDirectory = File.createTempFile(ASSETS_PREFIX, UUID.randomUUID().toString());
            // createTempFile makes a plain file; replace it with a directory.
            this.assetsDirectory.delete();
            // createTempFile has reserved a unique name; the directory is created under that same
            // name.
            this.assetsDirectory.mkdir();

            this.namingConstraints = assetNamingFactory;
        }

        /**
         * Defines every class of the given jar in this loader and writes each asset to its own
         * temp file. A class name this loader already knows is skipped, and so keeps its first
         * definition.
         */
        public void addJarInMemory(JarInMemory adding) throws IOException {
            // Create a suitable asset directory for all of the assets to be stored.
            File jarSubFolder = File.createTempFile(ASSETS_PREFIX,
                    this.namingConstraints.getAssetName(AssetNamingConstraints.AssetPlurality.SINGLE, null),
                    this.assetsDirectory);
            // A separate subfolder for each added jar keeps assets with equal paths from different
            // jars apart on disk.
            jarSubFolder.delete();
            jarSubFolder.mkdir();

            this.classMappings.putAll(adding.classEntries);
            for (Map.Entry<String, byte[]> classMapping : adding.classEntries.entrySet()) {
                // Classes are defined eagerly, in HashMap iteration order; one that an earlier class
                // needed as its supertype is already known here, through findClass or the parent.
                if (super.findLoadedClass(classMapping.getKey()) == null) {
                    super.defineClass(classMapping.getKey(), classMapping.getValue(), 0, classMapping.getValue().length);
                }
            }

            // Mappings are keyed by raw jar path, so a later jar with the same asset path replaces
            // the earlier mapping.
            for (Map.Entry<String, byte[]> assetMapping : adding.otherEntries.entrySet()) {
                // Create a new file with the asset, in order to use the storage required to hold the actual data.
                File physicalAsset = File.createTempFile(ASSET_PREFIX, this.namingConstraints.getAssetName(AssetNamingConstraints.AssetPlurality.SINGLE,
                        assetMapping.getKey()), jarSubFolder);
                try (FileOutputStream assetWriter = new FileOutputStream(physicalAsset)) {
                    // Write the asset out.
                    assetWriter.write(assetMapping.getValue());
                    assetWriter.flush();
                }

                // Store a mapping between the relative JCL asset path and the actual asset file.
                this.assetMappings.put(assetMapping.getKey(), physicalAsset);
            }
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            byte[] classData = this.classMappings.get(name);
            if (classData == null) {
                throw new ClassNotFoundException(name);
            }
            return super.defineClass(name, classData, 0, classData.length);
        }

        @Override
        public URL getResource(String nameOfResource) {
            // Only assets written by addJarInMemory are found; this method never consults the
            // parent loader.
            File physicalAsset = this.assetMappings.get(nameOfResource);
            if (physicalAsset == null) {
                return null;
            }
            try {
                return new URL("file:" + physicalAsset.getAbsolutePath());
            } catch (MalformedURLException e) {
                // After logging, the resource is reported as absent.
                LogHelper.get("hysteria-base").getLogger()
                        .severe("It's a miracle! The use of a diacritical path resulted in the throwing of an exception" +
                                " when forming a URL!");
                LogHelper.get("hysteria-base").error(e);
                return null;
            }
        }

        @Override
        public InputStream getResourceAsStream(String nameOfResource) {
            // Same lookup as getResource; the caller receives an open stream and is responsible
            // for closing it.
            File physicalAsset = this.assetMappings.get(nameOfResource);
            if (physicalAsset == null) {
                return null;
            }
            try {
                return new FileInputStream(physicalAsset);
            } catch (FileNotFoundException e) {
                LogHelper.get("hysteria-base").getLogger()
                        .severe("Unable to construct a FileInputStream for a resource. The resource may not exist.");
                LogHelper.get("hysteria-base").getLogger().info("Resource: " + nameOfResource);
                LogHelper.get("hysteria-base").error(e);

                return null;
            }
        }

        /**
         * Guice bindings for building the loader: the system class loader as parent, and random
         * asset names.
         */
        public static final class JIMCLGuiceMappings extends AbstractModule {
            @Override
            protected void configure() {
                // Bind the ClassLoader to the system class loader.
                this.bind(ClassLoader.class).toInstance(ClassLoader.getSystemClassLoader());

                // Bind the basic anonymous name strategy.
                this.bind(AssetNamingConstraints.class).to(AssetNamingConstraints.ObscureNamingConstraints.class);
            }
        }
    }
}
