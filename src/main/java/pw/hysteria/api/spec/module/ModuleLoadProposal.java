package pw.hysteria.api.spec.module;

import pw.hysteria.api.spec.event.EventPacket;

/**
 * <p>This LoadProposal describes the process by which a module is loading.</p>
 * <p>This class is an extension of {@link EventPacket}. When this Packet is propagated, it is proposed that a module
 * is loaded.</p>
 */
public class ModuleLoadProposal extends EventPacket {
    /**
     * Both references are stored exactly as passed to the constructor; null is not rejected.
     */
    private final Module moduleLoading;
    private final ModuleLoader loader;

    /**
     * Constructs a <code>new</code> instance of this class.
     *
     * @param toLoad The Module to construct the Proposal on.
     * @param loader The ModuleLoader that is loading the Module.
     */
    public ModuleLoadProposal(Module toLoad, ModuleLoader loader) {
        // The loader is the one handling this module, so listeners can tell which loader proposed
        // the load.
        this.moduleLoading = toLoad;
        this.loader = loader;
    }

    /**
     * Gets the {@link Module} that the proposal is made on.
     *
     * @return The Module the proposal is made on.
     */
    public Module getModule() {
        return this.moduleLoading;
    }

    /**
     * Gets the {@link ModuleLoader} that is loading the Module.
     *
     * @return The ModuleLoader that is loading the Module.
     */
    public ModuleLoader getLoader() {
        return this.loader;
    }
}
