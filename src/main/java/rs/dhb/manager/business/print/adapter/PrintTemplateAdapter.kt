/*
 * Shows templates by name, marking the default one, with a checked or unchecked icon drawn from
 * isSelected.
 */
package rs.dhb.manager.business.print.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse

class PrintTemplateAdapter :
    BaseQuickAdapter<PrintTemplateResponse.Template, BaseViewHolder>(R.layout.item_print_template) {
    init {
        // Registers the check icon, so a tap on it reaches BaseQuickAdapter's child-click
        // listener.
        addChildClickViewIds(R.id.ivCheckTemplate)
    }

    override fun convert(holder: BaseViewHolder, item: PrintTemplateResponse.Template) {
        holder.setText(R.id.tvTemplateName, if (item.isDefault) "${item.name}（默认）" else item.name)
        holder.setImageResource(
            R.id.ivCheckTemplate,
            if (item.isSelected) R.drawable.ic_template_checked else R.drawable.ic_template_unchecked
        )
    }
}
