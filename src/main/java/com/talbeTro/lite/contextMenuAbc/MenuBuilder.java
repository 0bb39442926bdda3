/*
 * Single-method contract for adding one menu entry from integer ids.
 */
package com.talbeTro.lite.contextMenuAbc;

public interface MenuBuilder {

    void add(int id, int title, int icon, int shortTitle);
}
