package com.rentatec.kadamburstudent.ui.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Clears what the holder showed for its previous position before the subclass binds the new
     * one.
     */
    open fun onBind(position: Int) {
        clear()
    }

    abstract fun clear()
}
