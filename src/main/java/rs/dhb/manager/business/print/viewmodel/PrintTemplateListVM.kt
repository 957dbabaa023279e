/*
 * Drives the print template list. loadData fetches the print groups, marks the first one selected,
 * then loads its first page of templates, PAGE_SIZE at a time. Each call goes through the post
 * helper as an action of the template API, with its parameters as one JSON string. Answers come
 * back to networkSuccess keyed by the what code. loadMoreFinished reports hasMore after each
 * template load, whether it succeeded or not. selectTemplate passes its own callback instead of
 * this view model.
 */
package rs.dhb.manager.business.print.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.callback.SuccessCallbackAdapter
import com.rs.dhb.R
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rs.dhb.tools.okhttp.response.PrintCategoryResponse
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.util.ParamUtils
import com.rsung.dhbplugin.view.LoadingProgress
import org.json.JSONObject

class PrintTemplateListVM : ViewModel(), NetworkCallback {
    /**
     * Set by bindActivity; while it is unset, showLoading shows nothing.
     */
    private var activity: Activity? = null
    private val refreshFinished = MutableLiveData<Boolean>()
    private val loadMoreFinished = MutableLiveData<Boolean>()
    private val selectedTemplateId = MutableLiveData<String>()
    private val templateToEdit = MutableLiveData<PrintTemplateResponse.Template>()

    /** Replaced, not changed, by each load, since the adapter ignores a list it already holds. */
    private var templateList: MutableList<PrintTemplateResponse.Template> = ArrayList()
    private var categoryResponse: PrintCategoryResponse? = null
    /**
     * page is the last page loaded and loadingPage the one requested. loadingPage is copied into
     * page only when its answer arrives, so a failed request leaves page unchanged and the next
     * load-more asks for the same page again.
     */
    private var page = 0
    private var loadingPage = 1
    private var hasMore = false

    /** The screen whose loading dialog the user's requests show. */
    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun getRefreshFinished(): LiveData<Boolean> = refreshFinished

    /** Answers whether more pages remain after each template load. */
    fun getLoadMoreFinished(): LiveData<Boolean> = loadMoreFinished

    fun getSelectedTemplateId(): LiveData<String> = selectedTemplateId

    fun getTemplateToEdit(): LiveData<PrintTemplateResponse.Template> = templateToEdit

    fun getTemplateList(): MutableList<PrintTemplateResponse.Template> = templateList

    fun getCategoryResponse() = categoryResponse

    fun loadData() = post(GROUPS, "getPrintGroup", emptyMap())

    /** Loads the selected group's first page when [refresh], else its next page. */
    fun loadTemplates(refresh: Boolean) {
        // With no groups loaded or none selected, nothing is sent, but observers still hear that
        // the load ended.
        val group = selectedGroup() ?: return finishLoad()
        // After pages 1 and 2 have loaded, a load-more asks for page 3; a refresh always asks for
        // page 1.
        loadingPage = if (refresh) 1 else page + 1
        post(TEMPLATES, "getTemplateList", mapOf("group_id" to group.id, "page" to loadingPage, "page_size" to PAGE_SIZE))
    }

    fun selectTemplate(objectId: String, templateId: String) {
        showLoading()
        // The lambda sets selectedTemplateId, so the answer to this request never reaches
        // networkSuccess here.
        val listener = SuccessCallbackAdapter { selectedTemplateId.value = templateId }
        post(SELECT, "selectTemplate", mapOf("object_id" to objectId, "template_id" to templateId), listener)
    }

    fun addTemplate() {
        // Returns before the loading dialog appears when no group is selected.
        val group = selectedGroup() ?: return
        showLoading()
        post(ADD, "addTemplate", mapOf("group_id" to group.id))
    }

    override fun networkSuccess(what: Int, paramObject: Any?) {
        val data = paramObject as JSONObject
        when (what) {
            GROUPS -> {
                // Only the first group is marked selected, and its first page of templates is
                // requested at once.
                categoryResponse = PrintCategoryResponse(data).apply { printGroup?.firstOrNull()?.isSelected = true }
                loadTemplates(true)
            }
            TEMPLATES -> {
                val response = PrintTemplateResponse(data)
                page = loadingPage
                hasMore = response.hasMore
                // Page 1 replaces the list. A later page builds a new list of the old entries plus
                // the new ones; for example, 10 held and 10 arrived make a new list of 20. So
                // getTemplateList must be read again after every load.
                templateList = if (page == 1) response.list else ArrayList(templateList + response.list)
                // refreshFinished fires only for loads of page 1.
                if (page == 1) refreshFinished.value = true
                finishLoad()
            }
            // The template returned by addTemplate is published to templateToEdit observers.
            ADD -> templateToEdit.value = PrintTemplateResponse.Template(data)
        }
    }

    /**
     * Failure also ends the load and reports the unchanged hasMore.
     */
    override fun networkFailure(what: Int, paramObject: Any?) = finishLoad()

    /**
     * An error ends the load in the same way as a failure.
     */
    override fun networkError(what: Int, paramObject: Any?, error: Exception?) = finishLoad()

    private fun finishLoad() {
        loadMoreFinished.value = hasMore
    }

    private fun selectedGroup() = categoryResponse?.printGroup?.firstOrNull { it.isSelected }

    /**
     * RSungNet closes this dialog when any answer arrives.
     */
    private fun showLoading() {
        activity?.let { LoadingProgress.show(it, it.getString(R.string.jiazaizhong_kh6)) }
    }

    /**
     * what tags the request so that the shared networkSuccess can tell answers apart; the callback
     * defaults to this view model.
     */
    private fun post(what: Int, action: String, params: Map<String, Any?>, callback: NetworkCallback = this) {
        val map = mapOf("c" to API, "a" to action, "val" to ParamUtils.mapToString(params))
        RSungNet.doPostWithHandleError(callback, C.BaseUrl, what, map)
    }

    companion object {
        /** The API class of the print-template actions. */
        const val API = "ManagerPrint"
        /**
         * The page size sent with every template request.
         */
        const val PAGE_SIZE = 10
        private const val GROUPS = 1
        private const val TEMPLATES = 2
        private const val SELECT = 3
        private const val ADD = 4
    }
}
