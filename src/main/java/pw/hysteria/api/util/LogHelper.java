package pw.hysteria.api.util;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * <p>This class acts as a sort of management utility for a collection of logger instances for a given part
 * of HBase.</p>
 * <ul>
 * <li>The purpose of this class is to allow the creation and management of several logger instances for a library
 * that is considered to form part of the HBase implementation.</li>
 * <li>A <code>LogHelper</code> instance will simply map a {@link Logger}'s instance to an identifier, and that can be
 * used to retrieve the instance of that named logger.</li>
 * </ul>
 */
public final class LogHelper {

// Static constants

    /**
     * A <code>LogHelper</code> managing an anonymous {@link Logger} instance.
     */
    public static LogHelper ANONYMOUS = new LogHelper(Logger.getAnonymousLogger());

    /**
     * A <code>LogHelper</code> referencing a global {@link Logger} instance.
     */
    public static LogHelper GLOBAL = new LogHelper(Logger.getGlobal());

// Static fields

    /**
     * This hash map contains the collection of loggers referenced by the Helper.
     */
    private static final HashMap<String, LogHelper> HELPER_HASH_MAP = new HashMap<>();

// Static methods

    /**
     * Gets the <code>LogHelper</code> with the supplied <code>name</code>, creating it if it doesn't exist yet.
     *
     * @param name The logger name. Used for separation in code.
     *
     * @return A <code>LogHelper</code> instance, referencing the {@link Logger}.
     */
    public static LogHelper get(String name) {
        // On a miss, the private constructor caches the new helper under the name, so later calls
        // with the same name return that same instance.
        if (!HELPER_HASH_MAP.containsKey(name)) {
            return new LogHelper(name);
        } else {
            return HELPER_HASH_MAP.get(name);
        }
    }

// Instance fields

    /**
     * The {@link Logger} being referenced by this {@link LogHelper} instance.
     */
    private final Logger loggerAttached;

// Instance constructors

    /**
     * Create a new <code>LogHelper</code>, with the supplied logger <code>name</code>.
     *
     * @param name The name of the logger to reference.
     */
    private LogHelper(String name) {
        // Logger.getLogger returns the shared logger for a name, so helpers with equal names write
        // to the same logger.
        this.loggerAttached = Logger.getLogger(name);

        // Cache this helper by its name.
        HELPER_HASH_MAP.put(name, this);
    }

    /**
     * Create a new <code>LogHelper</code> with the supplied {@link Logger} <code>using</code>.
     *
     * @param using The logger for the instance to reference.
     */
    public LogHelper(Logger using) {
        // Helpers built from a Logger are not put in the cache and cannot be retrieved through
        // get.
        this.loggerAttached = using;
    }

// Instance methods

    /**
     * Log a throwable, using the logger supplied by this {@link LogHelper} instance.
     *
     * @param thrown The throwable that has been thrown and needs to be logged.
     */
    public void error(Throwable thrown) {
        // Index 2 is only the real caller when error is called directly; calling it through
        // another helper method reports that helper method instead.
        StackTraceElement[] callTrace = Thread.currentThread().getStackTrace();

        // Index 0 is getStackTrace, index 1 is this method, index 2 is the caller.
        final String classCallingMethod = callTrace[2].getClassName();
        final String methodCallingMethod = callTrace[2].getMethodName();

        // Logger.throwing logs at FINER level, so the record appears only when the logger and its
        // handlers allow FINER.
        this.loggerAttached.throwing(classCallingMethod, methodCallingMethod, thrown);
    }

    /**
     * Gets the {@link Logger} field attached to this {@link LogHelper} instance.
     *
     * @return The logger attached to this <code>LogHelper</code> instance.
     */
    public Logger getLogger() {
        return this.loggerAttached;
    }
}
