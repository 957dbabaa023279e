/*
 * Binds a list of integers to text cells inflated from item_sms_code, one cell per entry. The
 * adapter keeps the list it was given, so changes to that list show only after the usual
 * RecyclerView notify call.
 */
package com.rs.dhb.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R

/** One cell per code slot: its digit, or empty for -1. */
class SmsCodeAdapter(private val context: Context, private val itemList: List<Int>) :
    RecyclerView.Adapter<SmsCodeAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_sms_code, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * Any negative value shows as an empty cell, not just -1; 0 shows as "0".
         */
        holder.textView.text = itemList[position].takeIf { it >= 0 }?.toString() ?: ""
    }

    override fun getItemCount() = itemList.size
}
