/*
 * Shows print group names, painting the selected group's row white and the others light grey.
 * Selection lives in each group's isSelected, so a row changes colour only when it is bound again.
 */
package rs.dhb.manager.business.print.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.PrintCategoryResponse

class PrintCategoryAdapter :
    BaseQuickAdapter<PrintCategoryResponse.PrintGroup, BaseViewHolder>(R.layout.item_print_category) {
    override fun convert(holder: BaseViewHolder, item: PrintCategoryResponse.PrintGroup) {
        holder.setText(R.id.tvCategoryName, item.name)
        holder.itemView.setBackgroundColor(if (item.isSelected) Color.WHITE else Color.parseColor("#EEEEEE"))
    }
}
