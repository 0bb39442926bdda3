/*
 * Empty SherlockFragment subclass with no behavior of its own.
 */
package com.talbeTro.lite.drawer;

import com.actionbarsherlock.app.SherlockFragment;

public class DrawerFragment extends SherlockFragment {
}
