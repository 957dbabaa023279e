/*
 * Shows print template categories in one list and the templates of the chosen category in another,
 * with data loaded and kept by PrintTemplateListVM. onCreate sets up views and listeners, then
 * observers, then asks the view model to load. Results come back through the view model's LiveData
 * for refresh done, load-more done, selected template id and template to edit. The activity sets
 * isSelected flags directly on objects in the view model's lists, then tells the adapters to
 * redraw. Pull-to-refresh and a category switch reload templates from the start, and load-more
 * asks for the next part.
 */
package rs.dhb.manager.business.print.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.PrintCategoryResponse
import com.rs.dhb.tools.okhttp.response.PrintTemplateResponse
import com.rsung.dhbplugin.toast.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rs.dhb.manager.Utils.PermissionUtils
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.outstock.activity.MOutStockFrameActivity
import rs.dhb.manager.business.print.adapter.PrintCategoryAdapter
import rs.dhb.manager.business.print.adapter.PrintTemplateAdapter
import rs.dhb.manager.business.print.viewmodel.PrintTemplateListVM

//打印模板列表
class MPrintTemplateListActivity : MOutStockFrameActivity() {

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val tvRight by lazy { findViewById<View>(R.id.tvRight) }

    private val recyclerCategory by lazy { findViewById<RecyclerView>(R.id.recyclerCategory) }

    private val recyclerTemplateList by lazy { findViewById<RecyclerView>(R.id.recyclerTemplateList) }

    private val categoryAdapter = PrintCategoryAdapter()

    private val templateListAdapter = PrintTemplateAdapter()

    /**
     * Created on first access, and bindActivity passes this activity to the view model at that
     * moment.
     */
    private val viewmodel by lazy { ViewModelProvider(this).get(PrintTemplateListVM::class.java).apply { bindActivity(this@MPrintTemplateListActivity) } }


    private fun observeData() {
        viewmodel.getRefreshFinished().observe(this, Observer {
            // Load-more is switched off only when the flag is true and the list is empty, e.g.
            // true with 0 templates.
            refreshLayout.setNoMoreData(it && viewmodel.getTemplateList().size == 0)
            categoryAdapter.setNewData(viewmodel.getCategoryResponse()?.printGroup)
            templateListAdapter.setNewData(viewmodel.getTemplateList())
        })
        viewmodel.getLoadMoreFinished().observe(this, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // A true value means more templates can load, so no-more-data is set to its opposite.
            // Both indicators are ended, whichever one is running.
            refreshLayout.setNoMoreData(!it)
            templateListAdapter.setNewData(viewmodel.getTemplateList())
        })
        viewmodel.getSelectedTemplateId().observe(this, Observer { selectedId ->
            if (selectedId.isNullOrEmpty()) return@Observer
            // Only the template whose id matches stays marked and the rest are cleared, so the
            // whole adapter is redrawn.
            viewmodel.getTemplateList().forEach {
                it.isSelected = it.id == selectedId
            }
            templateListAdapter.notifyDataSetChanged()
        })
        viewmodel.getTemplateToEdit().observe(this, Observer {
            // Null values are skipped; otherwise the editor opens with the template under the
            // "template" key.
            it?.let {
                startActivity<MPrintTemplateEditActivity>("template" to it)
            }
        })
    }

    private fun initView() {
        recyclerCategory.layoutManager = LinearLayoutManager(this)
        recyclerCategory.adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            val item = categoryAdapter.data[position]
            // Tapping the category that is already selected does nothing, which avoids a reload.
            if (item.isSelected) return@setOnItemClickListener
            // Flags are set on the view model's printGroup, the list given to categoryAdapter, so
            // the tapped position indexes the same item.
            viewmodel.getCategoryResponse()!!.printGroup!!.forEachIndexed { index, model ->
                model.isSelected = index == position
            }
            adapter.notifyDataSetChanged()
            viewmodel.loadTemplates(true)//切换模板分类
        }
        recyclerTemplateList.layoutManager = LinearLayoutManager(this)
        recyclerTemplateList.adapter = templateListAdapter
        templateListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivCheckTemplate -> {
                    val item = viewmodel.getTemplateList()[position]
                    // Taps on the selected template, or on one without printObject or id, are
                    // ignored. The view model handles the change and reports it through the
                    // selected id observer.
                    if (item.isSelected) return@setOnItemChildClickListener
                    val objectId = item.printObject
                    if (objectId.isNullOrEmpty()) return@setOnItemChildClickListener
                    val templateId = item.id
                    if (templateId.isNullOrEmpty()) return@setOnItemChildClickListener
                    viewmodel.selectTemplate(objectId, templateId)
                }
            }
        }
        templateListAdapter.setOnItemClickListener { _, _, position ->
            if (!PermissionUtils.canEditPrintTemplate()) return@setOnItemClickListener
            val model = viewmodel.getTemplateList()[position]
            if (model.isDefault) {
                Toaster.show("默认模板不能修改")
                return@setOnItemClickListener
            }
            startActivity<MPrintTemplateEditActivity>("template" to model)
        }
        refreshLayout.setOnRefreshListener {
            viewmodel.loadTemplates(true)
        }
        // Refresh passes true and load-more passes false, the same split used for a category
        // switch.
        refreshLayout.setOnLoadMoreListener {
            viewmodel.loadTemplates(false)
        }
        // Uses the same permission check as row taps, so the add button appears only for users who
        // can edit.
        tvRight.visibility = if (PermissionUtils.canEditPrintTemplate()) View.VISIBLE else View.GONE
        tvRight.setOnClickListener {
            viewmodel.addTemplate()
        }
    }

    /**
     * Runs on the main thread because it drives the refresh layout. autoRefresh fires the refresh
     * listener, which reloads templates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageRefreshEvent(event: PageRefreshEvent) {
        if (event.getPage() == PageRefreshEvent.Page.TEMPLATE_LIST)
            refreshLayout.autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_template_list)
        // Observers are set up before loadData so its results reach them.
        initView()
        observeData()
        viewmodel.loadData()
    }
}
