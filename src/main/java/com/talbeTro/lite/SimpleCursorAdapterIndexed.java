/*
 * Adapts a cursor to the app_row layout for a ListView, with an AbcViewBinder drawing each row and
 * an AbcAlphabetIndexer on the same cursor supplying fast-scroll sections. Rows reach the binder
 * as AbcCursor, with plain cursors wrapped as needed, and each cursor change or swap also
 * re-points the indexer so sections keep matching the rows.
 */
package com.talbeTro.lite;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.talbeTro.lite.db.AbcCursor;
import com.talbeTro.lite.db.AbcCursorWrapperNoType;
import com.talbeTro.lite.utils.AbcAlphabetIndexer;

/**An adapter to a fixed layout specific to this application.*/
public class SimpleCursorAdapterIndexed extends SimpleCursorAdapter implements SectionIndexer {
	
	private final LayoutInflater mInflater;
	private final AbcViewBinder abcViewBinder;
	private final AlphabetIndexer alphaIndexer;

	public SimpleCursorAdapterIndexed(Context context, Cursor c, AbcViewBinder vb) {
		super(context, R.layout.app_row , c, new String[]{"_id"}, new int[]{R.id.name});
		abcViewBinder=vb;
		//initialize the AlphabetIndexer
		this.alphaIndexer = new AbcAlphabetIndexer(c);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent) {
	    View v;
	    if (convertView == null) {
	      v = mInflater.inflate(R.layout.app_row, null);
	    } else {
	      v = convertView;
	    }
	    // The parent is cast to ListView, so this adapter works only when attached to one; the
	    // row's checked state is passed to the binder.
	    boolean checked = ((ListView)parent).isItemChecked(position); 
		abcViewBinder.bindView(v, getItem(position), false,checked);
	    return v;
	}
	
	/**
	 * super.getItem moves the cursor to the position and returns it; a cursor that is not already
	 * an AbcCursor is wrapped so the binder always gets that interface.
	 */
	@Override public AbcCursor getItem(int position){
		Cursor item = (Cursor)super.getItem(position);
		AbcCursor ret;
		if(item instanceof AbcCursor){
			ret = (AbcCursor)item;
		} else {
			ret = new AbcCursorWrapperNoType(item);
		}
		return ret;
	}

	@Override public int getPositionForSection(int section) {
		return alphaIndexer.getPositionForSection(section);
	}

	@Override public int getSectionForPosition(int position) {
		return alphaIndexer.getSectionForPosition(position);
	}

	@Override public Object[] getSections() {
		return alphaIndexer.getSections();
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		alphaIndexer.setCursor(cursor);
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		Cursor ret = null;
		// Wrapping comes before both the indexer and super so they hold the same AbcCursor; a null
		// cursor skips the indexer and goes to super to drop the current data.
		if ( !(c instanceof AbcCursor) && c!=null)
			c = new AbcCursorWrapperNoType(c);
		if(c!=null) //c==null means discard cursor
			alphaIndexer.setCursor(c);
		ret = super.swapCursor(c);
		return ret;
	}

}
