/*
 * Binds complaint files into numbered rows. Each row has a button that opens the file if a copy
 * already exists in the complaints folder, and otherwise starts a download. addItems must run
 * before binding, because binding uses its context to build the check drawable and to run the
 * ValidCheckHelper checks. The stored file name is derived from the file path and checked again at
 * click time, and clicks reach the dialog through the DownOpenHelper callback. With no files, a
 * single placeholder row is shown instead.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintFiles
import com.rentatec.kadamburstudent.helper.DownOpenHelper
import com.rentatec.kadamburstudent.helper.EmptyViewHolder
import com.rentatec.kadamburstudent.helper.ValidCheckHelper
import com.rentatec.kadamburstudent.ui.base.BaseViewHolder
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.showDrawable
import com.github.razir.progressbutton.showProgress

class ComplaintsDownloadDialogAdapter :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * The adapter's own list: addItems copies the caller's items into it instead of keeping the
     * caller's list.
     */
    private val files = arrayListOf<ComplaintFiles>()
    /**
     * Null until addItems runs; onBind dereferences it with !!, and the outer catch absorbs the
     * failure.
     */
    private var context: Context? = null
    // Strips every character that is not allowed in the stored file name
    private val re = Regex("[^A-Za-z0-9.]")
    /**
     * Set by the dialog in setUp and set back to null in onDetach; the null-safe calls below then
     * reach no dialog.
     */
    private var callBack: DownOpenHelper? = null

    // View types: 0 = empty placeholder, 1 = file row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view,
                    parent, false
                )
            )
            1 -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_complaint, parent, false
                )
            )
            else -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_empty_view,
                    parent, false
                )
            )
        }
    }

    /**
     * An empty list still reports one item so the placeholder can be shown: 3 files give 3 rows, 0
     * files give 1.
     */
    override fun getItemCount(): Int = if (files.size > 0) files.size else 1

    /**
     * The type depends only on whether the list is empty, not on position, which matches the count
     * above.
     */
    override fun getItemViewType(position: Int): Int =
        if (files.isNotEmpty()) 1 else 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun addItems(context: Context, list: ArrayList<ComplaintFiles>) {
        this.context = context
        this.files.clear()
        this.files.addAll(list)
        // The whole list is replaced, so the whole data set is reported as changed.
        notifyDataSetChanged()
    }

    /**
     * Accepts null so that onDetach can clear the callback.
     */
    fun setCallBack(dialog: ComplaintsDownloadDialog?) {
        this.callBack = dialog
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val no: TextView = itemView.findViewById(R.id.tv_no)
        private val doc: TextView = itemView.findViewById(R.id.tv_doc)
        private val downBtn: TextView = itemView.findViewById(R.id.tv_doc_down_btn)

        /**
         * Row numbers start at one. If anything throws (a null path, a missing context or a
         * missing drawable), binding stops there and the rest of the row keeps whatever it showed
         * before.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            try {
                val file: ComplaintFiles = files[position]
                no.text = (position + 1).toString()
                doc.text = file.doc
                // Example: a path "docs/My File(1).pdf" gives "My File(1).pdf" here, which the
                // regex turns into "MyFile1.pdf".
                var changedFileName = file.path!!.substringAfterLast("/")
                changedFileName = re.replace(changedFileName, "")
                var doneImage =
                    ContextCompat.getDrawable(context!!, R.drawable.animated_check)!!
                val size = context!!.resources.getDimensionPixelSize(R.dimen.doneSize)
                // The drawable needs bounds before showDrawable can draw it at the doneSize
                // dimension.
                doneImage.setBounds(0, 0, size, size)
                // A stored file gets the check icon and the open label; any other file gets the
                // download label.
                if (ValidCheckHelper(context!!)
                        .checkFileExistence(
                            changedFileName,
                            "/kadambur school/complaints/"
                        )
                ) downBtn.showDrawable(doneImage) { buttonTextRes = R.string.open }
                else downBtn.setText(R.string.download)
                downBtn.attachTextChangeAnimator()
                // The file's existence is checked again at click time, so a file downloaded after
                // binding is opened instead of being fetched a second time.
                downBtn.setOnClickListener {
                    try {
                        // Without permission neither action runs, and the helper's permission
                        // dialog is shown instead.
                        if (ValidCheckHelper(context!!).checkPermission()) {
                            if (ValidCheckHelper(context!!)
                                    .checkFileExistence(
                                        changedFileName,
                                        path = "/kadambur school/complaints/"
                                    )
                            ) callBack?.openFile(changedFileName)
                            else {
                                // The button is disabled while the download starts so repeated
                                // taps do not start more downloads; the dialog enables it again if
                                // starting fails.
                                downBtn.showProgress { progressColor = Color.WHITE }
                                downBtn.isEnabled = false
                                callBack?.downloadFile(file.path!!, downBtn)
                            }
                        } else ValidCheckHelper(context!!).showPermissionDialog()
                    } catch (_: Exception) {
                    }
                }
            } catch (_: Exception) {
            }
        }

        // A row whose binding stops early must not keep the listener of the file it showed before.
        override fun clear() {
            downBtn.setOnClickListener(null)
        }
    }

}
