/*
 * Fixed column positions in item rows, read by the cursor wrappers' accessors.
 */
package com.talbeTro.lite.db;

public interface AbcObjectConstants {

	int NAME = 4;
	int PACKAGE = 5;
	int STARRED = 3;
	int LAUNCH_COUNT = 6;
	int LAST_USE = 7;

	int TYPE = 8;
	int LABEL = 1;
	int ID = 0;

}
