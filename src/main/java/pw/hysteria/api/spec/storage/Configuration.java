/*
 * Declares how to get, set and delete a single property value by key.
 */
package pw.hysteria.api.spec.storage;

public interface Configuration<TA, TB> {
    public void setProperty(TA key, TB value);

    public TB getProperty(TA key);

    public void deleteProperty(TA key);
}
