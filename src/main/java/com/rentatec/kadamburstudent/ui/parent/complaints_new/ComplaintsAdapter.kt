/*
 * Shows complaints in a RecyclerView, with a single placeholder row when the list is empty. The
 * screen fills it through addItems, which replaces the whole backing list and refreshes.
 * clearItems empties the list and refreshes. Each complaint row fills its text fields and shows a
 * download control only when the complaint has files. Tapping that control passes the files to the
 * DownloadCallBack registered through setCallBack; while none is registered, the tap does nothing.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintFiles
import com.rentatec.kadamburstudent.data.model.complaints_new.Complaints
import com.rentatec.kadamburstudent.helper.EmptyViewHolder
import com.rentatec.kadamburstudent.ui.base.BaseViewHolder

class ComplaintsAdapter() : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Backing list read by position from the inner ViewHolder, so rows always reflect its current
     * contents.
     */
    val complaints = ArrayList<Complaints>()
    /**
     * Only assigned inside addItems; reading it before the first addItems call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var color: Array<String>
    val re = Regex("[^A-Za-z0-9.]")
    var context: Context? = null
    var count = 0
    private var listener: DownloadCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 0: empty placeholder, 1: complaint row
        return when (viewType) {
            0 -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
            1 -> {
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.row_complaints, parent, false)
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
                )
            }
        }
    }

    /**
     * An empty list still reports one item so the placeholder can be drawn: 0 complaints gives 1
     * item of type 0, and 3 complaints give 3 items of type 1.
     */
    override fun getItemCount(): Int {
        return if (complaints.size > 0) {
            complaints.size
        } else {
            1
        }
    }

    /**
     * The type depends only on whether the list is empty, never on position, so all rows share one
     * type at any time.
     */
    override fun getItemViewType(position: Int): Int {
        return if (complaints.isNotEmpty()) {
            1
        } else {
            0
        }

    }

   
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each holder type decides how to use the position; the placeholder only ever receives
        // position 0.
        holder.onBind(position)
    }


    /**
     * Replaces the list rather than appending to it; a full notifyDataSetChanged is used because
     * both the count and the view type can change at once.
     */
    fun addItems(context: Context, list: ArrayList<Complaints>) {
        color = context.resources.getStringArray(R.array.heading_color)
        this.context = context
        complaints.clear()
        complaints.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        complaints.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val complaintText: TextView = itemView.findViewById(R.id.complaint)
        private val remarkText: TextView = itemView.findViewById(R.id.remark)
        private val dateText: TextView = itemView.findViewById(R.id.date)
        private val batchText: TextView = itemView.findViewById(R.id.batch)
        private val statusText: TextView = itemView.findViewById(R.id.status)
        private val dwnBtn: TextView = itemView.findViewById(R.id.download)

        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val complaint = complaints[position]
                complaintText.text = complaint.complaint
                dateText.text = complaint.date
                remarkText.text = "Remark : ${complaint.remark}"
                statusText.text = complaint.status
                batchText.text = complaint.batch
                // The control is also set back to VISIBLE because holders are recycled and may
                // still be GONE from an earlier complaint without files.
                if(complaint.files.isEmpty()){
                    dwnBtn.visibility = View.GONE
                }else {
                    dwnBtn.visibility = View.VISIBLE                }
                // The listener is read when the tap happens, not at bind time, so a later
                // setCallBack(null) takes effect on rows already shown.
                dwnBtn.setOnClickListener {
                    listener?.openDownloadDialog(complaint.files)
                }

            } catch (e: Exception) {
            }
        }

        override fun clear() {

        }
    }

    /**
     * Passing null detaches the callback, and the screen does this in onDetach.
     */
    fun setCallBack(fragment: ComplaintsFragment?) {
        listener = fragment
    }

    /**
     * Rows only trigger openDownloadDialog; openFile is never called from this adapter.
     */
    interface DownloadCallBack {
        fun openDownloadDialog(list: ArrayList<ComplaintFiles>)
        fun openFile(title: String, path: String)
    }
}
