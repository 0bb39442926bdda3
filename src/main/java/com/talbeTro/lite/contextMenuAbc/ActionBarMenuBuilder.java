/*
 * Adds entries to an Android Menu in call order, and per id decides whether each shows directly in
 * the action bar or goes to the overflow.
 */
package com.talbeTro.lite.contextMenuAbc;

import android.view.Menu;
import android.view.MenuItem;

import com.talbeTro.lite.R;

/** Menu builder implementation on ActionBar. */
public class ActionBarMenuBuilder implements MenuBuilder {

    private final Menu menu;
    private int pos = 0;

    public ActionBarMenuBuilder(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void add(int id, int title, int icon, int shortTitle) {
        // All items use group 0, and the post-incremented pos sets their order by call, so the
        // first add gets order 0 and the second gets 1.
        final MenuItem item = menu.add(0, id, pos++, title).setIcon(icon);

        // The star item skips both setShowAsAction calls and keeps the Menu's default placement.
        if (id == R.id.starCheck) return;

        if (id == R.id.new_label)
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        else
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }
}
