package com.talbeTro.lite.labelList.main

/**
 * Private to this file, so no other file uses this request code.
 */
private const val REQUEST_CONTACT = 123
