/*
 * Sends a ModuleLoadProposal through an EventVector to one subscriber. Checks that the module and
 * loader it exposes are the very objects it was built with.
 */
package pw.hysteria.api.spec.module;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.junit.Test;

import pw.hysteria.api.spec.event.EventSubscriber;
import pw.hysteria.api.spec.event.EventVector;

public class ModuleLoadProposalTest {

    /**
     * Set by the anonymous subscriber; if the vector never calls it, it stays null and the getter
     * calls below throw NullPointerException.
     */
    private ModuleLoadProposal received;

    @Test
    public void proposalCarriesModuleAndLoaderToListeners() {
        // Callers implement Module and ModuleLoader; proxies stand in for theirs.
        Module module = (Module) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Module.class}, (proxy, method, args) -> null);
        // Both handlers answer every method with null, which suffices because only object identity
        // is compared.
        ModuleLoader loader = (ModuleLoader) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModuleLoader.class}, (proxy, method, args) -> null);

        EventVector<ModuleLoadProposal> vector = new EventVector<>(ModuleLoadProposal.class);
        vector.subscribeEvent(new EventSubscriber<ModuleLoadProposal>(ModuleLoadProposal.class) {
            @Override
            public void callEvent(ModuleLoadProposal eventPacket) {
                received = eventPacket;
            }
        });
        vector.callEvent(new ModuleLoadProposal(module, loader));

        // assertSame, not assertEquals: the proposal must hand back the same references, not equal
        // copies.
        assertSame(module, received.getModule());
        assertSame(loader, received.getLoader());
    }
}
