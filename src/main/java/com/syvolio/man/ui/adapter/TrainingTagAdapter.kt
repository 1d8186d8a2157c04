/*
 * Binds a list of plain strings as training tags, one text view per row, with no selection and no
 * click handling.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class TrainingTagAdapter(mContext: Context) : BaseRecycleAdapter<String?, TrainingTagAdapter.TrainingTagHolder?>(mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainingTagHolder {
        return TrainingTagHolder(LayoutInflater.from(mContext).inflate(R.layout.item_training_tag, parent, false))
    }

    /**
     * The holder looks up the tag text view once per inflated row, so binding only sets its text
     * to the string at that position.
     */
    inner class TrainingTagHolder(itemView: View) : BaseHolder(itemView) {
        val tvTrainingTag: TextView

        init {
            tvTrainingTag = itemView.findViewById(R.id.tv_training_tag)
        }
    }

    override fun onBindViewHolder(holder: TrainingTagHolder, position: Int) {
        holder.tvTrainingTag.text = getItem(position)
    }
}
