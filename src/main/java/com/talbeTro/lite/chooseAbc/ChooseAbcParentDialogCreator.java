/*
 * Builds and drives an AlertDialog listing all items of one type so the user can choose which
 * belong to a label. showDialog stores the label id and name, createDialog builds the multi-choice
 * list once, and prepareDialog reloads the cursor and checked count each time the dialog is shown,
 * so createDialog must run before prepareDialog. The cursor is expected to list the label's
 * current items first: the first checkedItemCount rows start checked, and save compares each row's
 * check state with that boundary to insert or delete links. Label id and name survive recreation
 * through the saved instance state.
 */
package com.talbeTro.lite.chooseAbc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.talbeTro.lite.FolderOrganizerApplication;
import com.talbeTro.lite.R;
import com.talbeTro.lite.UpdatableContext;
import com.talbeTro.lite.db.AppLabelDao;
import com.talbeTro.lite.db.DatabaseHelperBasic;
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper;
import com.talbeTro.lite.db.queryHelper.ItemTypeQueryExecutor;
import com.talbeTro.lite.dialogs.GenericDialogCreator;
import com.talbeTro.lite.dialogs.GenericDialogManager;
import com.talbeTro.lite.notification.ToolbarNotificationManager;
import com.talbeTro.lite.utils.AbcAlphabetIndexer;

/**
 * Dialog used to choose items (depending on the item type) 
 * inside a label.
 *
 */
public class ChooseAbcParentDialogCreator extends GenericDialogCreator {
	
	private static final String LABEL_ID = "LABEL_ID_ChooseAbcParentDialogCreator";
	
	private static final String LABEL_NAME = "LABEL_NAME_ChooseAbcParentDialogCreator";

	/**
	 * Chosen once from the item type; supplies the item query, the checked count and each row's
	 * display name.
	 */
	private final ItemTypeQueryExecutor queryExecutor;
	
	protected SimpleCursorAdapter adapter;

    protected ListView listView;
	    
	private final UpdatableContext updatableContext;

    /**
     * Number of rows, from the top of the cursor, that were linked to the label when the dialog
     * was prepared; save uses it as the before state.
     */
    protected int checkedItemCount;

	private long currentLabelId;

	private String labelName;

	private final short itemType;

	private final SharedPreferences prefs;
	
	public ChooseAbcParentDialogCreator(int id, GenericDialogManager manager, UpdatableContext updatableContext, 
			SharedPreferences prefs,
			short itemType) {
		super(id, manager);
		this.updatableContext = updatableContext;
		this.itemType = itemType;
		this.prefs = prefs;
		this.queryExecutor = AbcQueryHelper.createQueryExecutor(itemType);		
	}
	
	@Override
	public void prepareDialog(Dialog dialog) {
		DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
		checkedItemCount = getItemCount(dbHelper, currentLabelId);
		Cursor c = getCursor(dbHelper, currentLabelId, prefs);
		// Switching to a null cursor lets the old adapter close its previous cursor before a new
		// adapter replaces it.
		if (adapter != null) adapter.changeCursor(null);
		adapter = new CursorAdapterIndexed(
				owner, android.R.layout.simple_list_item_multiple_choice, c, new String[] { "_id" }, new int[] { android.R.id.text1 });
		listView.setFastScrollEnabled(true);
		listView.setAdapter(adapter);

		// Marks rows 0 to checkedItemCount-1 as checked, which is correct only if the query
		// returns checked items first.
		for (int i = 0; i < checkedItemCount; i++) {
			listView.setItemChecked(i, true);
		}

		// Replaces the generic "Choose items" title set in createDialog with the current label's
		// name.
		getDialog().setTitle(labelName);
	}

    protected Cursor getCursor(DatabaseHelperBasic dbHelper, long currentLabelId, SharedPreferences prefs) {
		return queryExecutor.getAllItemsCursor(dbHelper.getDb(), owner, currentLabelId, prefs);
	}

	protected int getItemCount(DatabaseHelperBasic dbHelper, long currentLabelId) {
		return queryExecutor.getCheckedCount(dbHelper.getDb(), owner, currentLabelId);
	}

	@Override
	public Dialog createDialog() {
        listView = new ListView(owner);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if (!prefs.getBoolean("useBlackTheme", false))
        	listView.setBackgroundColor(Color.WHITE);
		
        AlertDialog.Builder builder = new AlertDialog.Builder(owner)
		 			.setTitle(R.string.Choose_items);
	        
        // The negative button's listener is empty, so Cancel just closes the dialog and nothing is
        // written.
        builder = builder.setView(listView);
        builder = builder.setPositiveButton(R.string.alert_dialog_ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					ChooseAbcParentDialogCreator.this.save();
				}
			 });
		
        return builder.setNegativeButton(R.string.alert_dialog_cancel,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			 })
			 .create();
	}

	/**
	 * For each row, checked now but index at or past checkedItemCount means a new link, and
	 * unchecked now but index below it means a removed link. Example: checkedItemCount 2 over five
	 * rows; unchecking row 1 deletes its link and checking row 3 inserts one.
	 */
	protected void save() {
		DatabaseHelperBasic dbHelper = FolderOrganizerApplication.getDbHelper();
		boolean changed = false;
		
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			Cursor app = (Cursor)listView.getItemAtPosition(i);
			if (listView.isItemChecked(i)) {
				// now checked
				if (i >= checkedItemCount) {
					// previously unchecked
					AppLabelDao.insert(dbHelper.getDb(), app.getLong(0), itemType, currentLabelId);
					changed = true;
						
				}
			}
			else {
				// now unchecked
				if (i < checkedItemCount) {
					// previously checked
					AppLabelDao.delete(dbHelper.getDb(), app.getLong(0), itemType, currentLabelId);
					changed = true;
				}
			}
		}
		
		// The label icon, notifications and host re-query are refreshed only when at least one
		// link was actually added or removed.
		if (changed) {
			dbHelper.updateLabelMultiIcon(currentLabelId, prefs);
			if (dbHelper.isNotificationLabel(currentLabelId))
				ToolbarNotificationManager.createLabelNotifications(getOwner());
			if (updatableContext != null)
				updatableContext.requeryCursor(true, false, null, null, false);
		}
	}

	/**
	 * Must be used instead of the plain showDialog so prepareDialog sees the right label id and
	 * name.
	 */
	public void showDialog(long currentLabelId, String labelName) {
		this.currentLabelId = currentLabelId;
		this.labelName = labelName;
		showDialog();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys are suffixed with the dialog id so several creators can share one bundle without
		// overwriting each other.
		outState.putString(LABEL_NAME + getDialogId(), labelName);
		outState.putLong(LABEL_ID + getDialogId(), currentLabelId);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		labelName = state.getString(LABEL_NAME + getDialogId());
		currentLabelId = state.getLong(LABEL_ID + getDialogId());
	}

    /**
     * Speed up scroll in listview
     */
    private final class CursorAdapterIndexed extends SimpleCursorAdapter implements SectionIndexer {
    	private final boolean useBlackTheme;

    	private final AlphabetIndexer alphaIndexer;
    	
    	private CursorAdapterIndexed(Context context, int layout, Cursor c, String[] from, int[] to) {
    		super(context, layout, c, from, to);
        	this.useBlackTheme  = PreferenceManager.getDefaultSharedPreferences(owner).getBoolean("useBlackTheme", false); 
    		
    		alphaIndexer = new AbcAlphabetIndexer(c);
    	}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView textView = (TextView)view;
	    	if (!useBlackTheme)
	    		textView.setTextColor(Color.BLACK);
			textView.setText(queryExecutor.getNameValue(cursor));
		}
		
		@Override
		public int getPositionForSection(int section) {
			return alphaIndexer.getPositionForSection(section);
		}
		
		@Override
		public int getSectionForPosition(int position) {
			return alphaIndexer.getSectionForPosition(position);
		}
		
		@Override
		public Object[] getSections() {
			return alphaIndexer.getSections();
		}
	}
}
