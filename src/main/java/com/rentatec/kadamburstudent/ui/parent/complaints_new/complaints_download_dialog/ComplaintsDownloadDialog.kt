/*
 * Shows a dialog listing a complaint's attached files and lets the user download each one, or open
 * it once it is stored. The file list is packed into the fragment arguments by newInstance, read
 * back in onCreate, and handed to the injected adapter in setUp once the view exists. Rows call
 * back into downloadFile and openFile through the DownOpenHelper interface. Both methods use
 * DownloadManagerHelper on the same complaints folder, and the row callback is dropped again in
 * onDetach.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintFiles
import com.rentatec.kadamburstudent.helper.DownOpenHelper
import com.rentatec.kadamburstudent.helper.DownloadManagerHelper
import com.rentatec.kadamburstudent.ui.base.BaseDialogFragment
import com.rentatec.kadamburstudent.utils.showToast
import com.github.razir.progressbutton.hideProgress

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val ARG_COMPLAINT = "complaints"

class ComplaintsDownloadDialog :
    BaseDialogFragment<ComplaintsDownloadDialogContract.Presenter>(),
    ComplaintsDownloadDialogContract.View, DownOpenHelper {

    /**
     * The presenter receives this dialog as its view through the Koin parameters.
     */
    override val presenter by inject<ComplaintsDownloadDialogContract.Presenter> {
        parametersOf(this)
    }

    private val adapter by inject<ComplaintsDownloadDialogAdapter>()

    /**
     * Starts empty, so setUp still has a list to pass when there are no arguments.
     */
    private var files = arrayListOf<ComplaintFiles>()

    override fun closePage() {
        super.closePage()
    }

    companion object {
        @JvmStatic
        fun newInstance(files: ArrayList<ComplaintFiles>) =
            ComplaintsDownloadDialog().apply {
                // Keeping the list in the arguments rather than only in a field lets onCreate read
                // it back when the system recreates the fragment.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_COMPLAINT, files)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the key is absent, files stays empty and the adapter shows
        // its placeholder row.
        arguments?.let {
            files =
                it.getParcelableArrayList<ComplaintFiles>(ARG_COMPLAINT) ?: arrayListOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complaints_download_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    override fun setUp() {
        // This runs from onViewCreated, after inflation, because requireView throws before a view
        // exists.
        requireView().findViewById<RecyclerView>(R.id.rv_complaint_docs)?.adapter = adapter
        adapter.addItems(requireContext(), files)
        // Rows read the callback only when clicked, so setting it after addItems still reaches
        // every row.
        adapter.setCallBack(this)
    }

    /**
     * A row calls this only after finding that its file is not yet stored; it has already shown
     * progress and disabled downBtn.
     */
    override fun downloadFile(url: String, downBtn: TextView) {
        try {
            DownloadManagerHelper(requireContext())
                .startDownloading("/kadambur school/complaints/", url, downBtn)
        } catch (_: Exception) {
            // The row's button is given back, so the download can be tried again.
            downBtn.hideProgress(R.string.download)
            downBtn.isEnabled = true
            showToast(downBtn, getString(R.string.some_error_occurred))
        }
    }

    override fun openFile(title: String) {
        try {
            DownloadManagerHelper(requireContext())
                .openFile(title, "/kadambur school/complaints/")
        } catch (_: Exception) {
            // The view can be null once the dialog has lost it, and then no toast is shown.
            view?.let { showToast(it, getString(R.string.some_error_occurred)) }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the callback stops rows from calling into a detached dialog, whose
        // requireContext would throw.
        adapter.setCallBack(null)
    }

}
