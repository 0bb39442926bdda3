package com.talbeTro.lite.tasker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talbeTro.lite.ItemType;
import com.talbeTro.lite.db.BaseItem;
import com.talbeTro.lite.shortcut.ChooseAbcShortcutParentDialogCreator;
import com.talbeTro.lite.shortcut.ItemSelectedListener;

/**
 * This is the "Edit" activity for a Locale Plug-in: it lets the user choose a
 * label and returns it as the plug-in setting.
 */



public final class EditActivity extends AppCompatActivity implements
        ItemSelectedListener {
    /**
     * Key for the label id in the returned plug-in bundle. FireReceiver reads the same key, so
     * both sides must change together; hosts keep the saved bundle, so its value stays.
     */
    protected static final String BUNDLE_EXTRA_LABEL_ID = "com.yourcompany.yourapp.extra.MESSAGE";
    /**
     * Stays null until a label is picked; finish() treats null as a cancelled edit.
     */
    private Long labelId;
    private String labelText;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity stays hidden so that only the label chooser dialog is seen.
        setVisible(false);

        final ChooseAbcShortcutParentDialogCreator dialogCreator = ChooseAbcShortcutParentDialogCreator
                .Companion.create(ItemType.Label, false);
        dialogCreator.show(getSupportFragmentManager(),
                "ChooseAbcShortcutParentDialogCreator");


    }


    @Override
    public void onItemSelected(BaseItem selected, ItemType parentType, boolean showText) {
        // Set before finish() because finish() builds the result from these two fields.
        labelId = selected.getId();
        labelText = selected.getLabel();
        finish();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // No selection was made, so the host gets a cancel and no bundle.
        if (labelId == null) {
            setResult(RESULT_CANCELED);
        } else {
            // return result
            final Intent returnIntent = new Intent();

            final Bundle bundle = new Bundle();
            bundle.putLong(EditActivity.BUNDLE_EXTRA_LABEL_ID, labelId);
            returnIntent.putExtra(
                    "com.soldevo.locale.intent.extra.BUNDLE",
                    bundle);

            // Label text returned as the blurb describing this setting.
            returnIntent.putExtra(
                    "com.soldevo.locale.intent.extra.BLURB",
                    labelText);

            setResult(RESULT_OK, returnIntent);
        }
        super.finish();
    }
}
