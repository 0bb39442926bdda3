/*
 * Short item-type codes 0 to 7; starrableTypes is indexed by code, so CONTACT_SMS (5) maps to
 * false.
 */
package com.talbeTro.lite;

public interface ItemTypeConstants {
	short APPLICATION = 0, BOOKMARK = 1;
	short CONTACT = 2, LABEL = 3, CONTACT_NUMBER = 4, CONTACT_SMS = 5,
			CONTACT_EMAIL = 6, SHORTCUT = 7;
	boolean starrableTypes[] = { true, true, true, true, false, false, false,
			true };
}
