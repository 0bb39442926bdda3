/*
 * Shows a non-cancellable horizontal progress dialog whose max, progress and message follow
 * appLoadingProgress from the activity-scoped LabelListViewModel.
 */
package com.talbeTro.lite

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import org.koin.android.viewmodel.ext.android.getViewModelByClass

class FoProgressDialogFragment : DialogFragment() {

    /**
     * Resolved from the activity, so it shares the instance other screens publish progress to.
     */
    private val labelListViewModel: LabelListViewModel by lazy {
        requireActivity().getViewModelByClass(LabelListViewModel::class)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        isCancelable = false
        return ProgressDialog(requireContext()).apply {
            setTitle(getText(R.string.preparing_apps_list))
            setMessage(getText(R.string.please_wait_loading))
            isIndeterminate = false
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null updates are skipped, and the safe cast ignores updates while no ProgressDialog
        // exists.
        labelListViewModel.appLoadingProgress.observe(this, Observer {
            if (it != null) {
                (dialog as? ProgressDialog)?.apply {
                    // Max is set before progress because the bar clamps progress to max: with old
                    // max 100, progress 180 would otherwise become 100.
                    max = it.max
                    progress = it.progress
                    setMessage(it.label)
                }
            }
        })
    }
}
