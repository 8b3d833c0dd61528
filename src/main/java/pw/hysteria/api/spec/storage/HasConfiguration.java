/*
 * Exposes an object's Configuration and saves or loads it, with each call reporting a
 * SuccessState.
 */
package pw.hysteria.api.spec.storage;

import pw.hysteria.api.spec.SuccessState;

public interface HasConfiguration<K, V> {
    public Configuration<K, V> getConfiguration();

    public SuccessState saveConfiguration();

    public SuccessState loadConfiguration();
}
