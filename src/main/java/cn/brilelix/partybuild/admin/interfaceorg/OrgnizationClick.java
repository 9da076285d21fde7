/*
 * Callback contract that passes a clicked item of any type to a listener.
 */
package cn.brilelix.partybuild.admin.interfaceorg;

public interface OrgnizationClick<T> {
    void onItemClick(T item);
}
