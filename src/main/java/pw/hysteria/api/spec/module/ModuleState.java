/*
 * Lists the four states a module can report through getModuleState.
 */
package pw.hysteria.api.spec.module;

public enum ModuleState {
    ENABLED, DISABLED, UNKNOWN, ERROR
}
