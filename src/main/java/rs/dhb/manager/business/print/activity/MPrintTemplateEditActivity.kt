/*
 * Edits a print template's name. The template arrives as a Serializable intent extra, and the
 * field starts with its name. Save posts the id and the trimmed name to the template API's
 * saveTemplate action. On success the screen posts a PageRefreshEvent for the template list and
 * closes. Failure and error use the NetworkCallback defaults, so the screen stays open, and the
 * post helper still shows a refusal's message.
 */
package rs.dhb.manager.business.print.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.rs.dhb.R
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.util.ParamUtils
import org.greenrobot.eventbus.EventBus
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.print.viewmodel.PrintTemplateListVM

//编辑打印模板
class MPrintTemplateEditActivity : AppCompatActivity(), NetworkCallback {

    /**
     * Lazy, so the extra is read on first use in onCreate; a missing extra or one of another type
     * makes the cast throw.
     */
    private val template by lazy { intent.getSerializableExtra("template") as PrintTemplateResponse.Template }

    private val etTemplateName by lazy { findViewById<EditText>(R.id.etTemplateName) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_template_edit)
        etTemplateName.setText(template.name)
        findViewById<View>(R.id.btnSave).setOnClickListener {
            // A name that is empty after trimming is still sent.
            val params = mapOf("id" to template.id, "name" to etTemplateName.text.toString().trim())
            val map = mapOf("c" to PrintTemplateListVM.API, "a" to "saveTemplate", "val" to ParamUtils.mapToString(params))
            // The what code is 1, but networkSuccess treats any success the same way.
            RSungNet.doPostWithHandleError(this, C.BaseUrl, 1, map)
        }
    }

    override fun networkSuccess(what: Int, paramObject: Any?) {
        EventBus.getDefault().post(PageRefreshEvent(PageRefreshEvent.Page.TEMPLATE_LIST))
        finish()
    }
}
