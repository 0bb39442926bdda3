/*
 * Alphabet indexer over cursor column 1, with sections for a space followed by A to Z. Its lookups
 * return 0 instead of throwing when the underlying indexer fails.
 */
package com.talbeTro.lite.utils;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

public class AbcAlphabetIndexer extends AlphabetIndexer {
	
	public AbcAlphabetIndexer(Cursor c) {
		super(c, 1, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}

	@Override
	public int getSectionForPosition(int position) {
		int r = 0;
		try{
			r = super.getSectionForPosition(position);
		}catch(Throwable ex){
		}
		return r;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		int r = 0;
		try{
			r = super.getPositionForSection(sectionIndex);
		}catch(Throwable ex){
		}
		return r;
	}

}
