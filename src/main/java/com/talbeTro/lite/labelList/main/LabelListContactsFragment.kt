package com.talbeTro.lite.labelList.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.talbeTro.lite.labelList.GenericMainListFragment

/**
 * Private to this file, so no other file uses this request code.
 */
private const val REQUEST_CONTACT = 123

/**
 * Flat list of contacts. Without READ_CONTACTS the list stays empty, so the permission is asked
 * when the tab opens and the list is queried again once it is granted.
 */
class LabelListContactsFragment : GenericMainListFragment(MainGuiEnum.CONTACTS) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACT)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CONTACT && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            requeryCursorMainActivity()
        }
    }
}
