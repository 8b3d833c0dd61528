/*
 * Declares what a module provides: String-keyed configuration that can be saved and loaded through
 * HasConfiguration, a Properties description, enable and disable calls that each report a
 * SuccessState, a LogHelper, and its current ModuleState. The constants give event names and
 * property keys as plain strings.
 */
package pw.hysteria.api.spec.module;

import java.util.Properties;

import pw.hysteria.api.spec.SuccessState;
import pw.hysteria.api.spec.storage.HasConfiguration;
import pw.hysteria.api.util.LogHelper;

public interface Module extends HasConfiguration<String, Object> {

    public static final String EVENT_START = "MODULE_START";
    public static final String EVENT_STOP = "MODULE_STOP";

    public static final String PROP_NAME = "name";
    public static final String PROP_VERSION = "version";
    public static final String PROP_INFO = "info";

    /**
     * Get the {@link Properties} of the {@link Module}.
     *
     * @return The {@link Properties} of the module.
     */
    public Properties getModuleProperties();

    public SuccessState enable();

    public SuccessState disable();

    public LogHelper getLog();

    public ModuleState getModuleState();
}
