package pw.hysteria.api.spec.module;

import java.util.Collection;

import pw.hysteria.api.spec.SuccessState;

/**
 * <p>This interface provides the specifications of a ModuleLoader.</p>
 *
 * @param <MT> The common type of Module that this ModuleLoader loads.
 */
public interface ModuleLoader<MT extends Module> {

    /**
     * Pass a {@link Module} to this <code>ModuleLoader</code> to be loaded.
     *
     * @param toLoad The {@link Module} to be loaded.
     *
     * @return The result of the Module loading.
     */
    public SuccessState loadModule(MT toLoad);

    /**
     * These calls address a module by its class rather than by an instance, unlike loadModule.
     */
    public SuccessState startModule(Class<MT> toStart);

    public SuccessState stopModule(Class<MT> toStop);

    public SuccessState unloadModule(Class<MT> toUnload);

    /**
     * Looks up the loaded instance of the given module class.
     */
    public MT getModuleInstance(Class<MT> toGet);

    public Collection<MT> getModules();
}
