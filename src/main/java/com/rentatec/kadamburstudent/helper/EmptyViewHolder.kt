package com.rentatec.kadamburstudent.helper

import android.view.View

import com.rentatec.kadamburstudent.ui.base.BaseViewHolder

/**
 * The single placeholder row that lists show when they hold nothing.
 */
class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun clear() {
    }
}
