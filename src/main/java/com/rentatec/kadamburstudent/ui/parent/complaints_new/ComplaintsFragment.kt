/*
 * Hosts the complaints screen and acts as both the contract's view and the adapter's download
 * callback. Koin injects the presenter and adapter with this fragment as a parameter. Each resume
 * clears the list and asks the presenter for fresh data. Results arrive through addItems, which
 * reveals the list that setUp hid. A server success message also triggers a clear and reload.
 * Detaching removes the fragment from the adapter so rows stop calling into it.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintFiles
import com.rentatec.kadamburstudent.data.model.complaints_new.Complaints
import com.rentatec.kadamburstudent.helper.DownloadManagerHelper
import com.rentatec.kadamburstudent.ui.base.BasePresenterFragment
import com.rentatec.kadamburstudent.ui.parent.complaints.ComplaintDialog
import com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialog
import com.rentatec.kadamburstudent.utils.showToast

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ComplaintsFragment : BasePresenterFragment<ComplaintsContract.Presenter>(),
    ComplaintsContract.View, ComplaintsAdapter.DownloadCallBack {
    /**
     * The presenter receives this fragment as its view, so its callbacks land on the methods
     * below.
     */
    override val presenter: ComplaintsContract.Presenter by inject { parametersOf(this) }
    private val adapter: ComplaintsAdapter by inject { parametersOf(this) }

    override fun closePage() {
        super.closePage()
    }

    override fun onResume() {
        super.onResume()
        // Clearing first shows the placeholder row until the new results arrive, instead of stale
        // complaints.
        adapter.clearItems()
        presenter.getComplaints()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_complaints, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
                    activity?.title = getString(R.string.complaints)
        setUp()
    }

    override fun setUp() {
        // The list stays hidden until the first addItems call makes it visible.
        requireView().findViewById<RecyclerView>(R.id.rv_complaints)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_complaints)?.adapter = adapter
        // Registration happens here and is undone in onDetach, so the adapter holds the fragment
        // only while it is attached.
        adapter.setCallBack(this)

        requireView().findViewById<TextView>(R.id.add_complaint_btn).setOnClickListener {
            onComplaintClicked()
        }

    }

    private fun onComplaintClicked() {
        // The dialog is shown as a child fragment with no tag.
        ComplaintDialog().show(childFragmentManager, null)
    }

    override fun addItems(list: ArrayList<Complaints>) {
        // requireView and requireContext throw if the view is already gone; the catch then drops a
        // response that arrives too late.
        try {
            requireView().findViewById<RecyclerView>(R.id.rv_complaints)?.visibility = View.VISIBLE
            adapter.addItems(requireContext(), list)
        } catch (e: Exception) {
        }
    }

    override fun showPrograss() {
        // Unlike hidePrograss, this uses requireView and throws if called when the fragment has no
        // view.
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        // Uses the nullable view, so hiding is silently skipped once the view has been destroyed.
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onDetach() {
        super.onDetach()
        adapter.setCallBack(null)
    }

    /**
     * The toast is anchored on the RecyclerView. If that view is not found, or the screen's view is
     * already gone, the message is not shown.
     */
    override fun showServerErrorResponse(message: String) {
        view?.findViewById<RecyclerView>(R.id.rv_complaints)?.let { showToast(it, message) }
    }

    /**
     * Called from a row's download control with that complaint's files.
     */
    override fun openDownloadDialog(list: ArrayList<ComplaintFiles>) {
        ComplaintsDownloadDialog.newInstance(list).show(childFragmentManager,null)
    }

    override fun openFile(title: String, path: String) {
            try {
                // Any failure opening the file becomes a generic toast, and only while the view
                // still exists.
                DownloadManagerHelper(requireContext()).openFile(title, path)
            } catch (e: Exception) {
                view?.let { showToast(it, getString(R.string.some_error_occurred)) }
            }
    }

    override fun showServerSuccessResponse(message: String) {
        // After the toast, the list is cleared and reloaded so it reflects the server's new state.
        requireView().findViewById<RecyclerView>(R.id.rv_complaints)?.let { showToast(view = it, message) }
        adapter.clearItems()
        presenter.getComplaints()


    }
}
