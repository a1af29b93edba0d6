/*
 * Single-method contract for objects that can be told to reload.
 */
package ui.base;

public interface Reloadable {
    void reload();
}
