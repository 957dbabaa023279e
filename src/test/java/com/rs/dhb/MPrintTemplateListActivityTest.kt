/*
 * Tests MPrintTemplateListActivity against ApiStandIn's print groups. 销售单 has a default and 11
 * more templates; 出库单 has a default and one more. launch stores the permission set, starts the
 * activity and waits for the first page of 10, and row waits until an item has been laid out. The
 * tests cover selection, paging, switching groups, a refused selection, editing, adding, and
 * hiding the edit actions when the permission is missing.
 */
package com.rs.dhb

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rs.dhb.manager.Utils.PermissionUtils
import rs.dhb.manager.business.print.activity.MPrintTemplateEditActivity
import rs.dhb.manager.business.print.activity.MPrintTemplateListActivity
import rs.dhb.manager.business.print.adapter.PrintTemplateAdapter
import rs.dhb.manager.business.print.viewmodel.PrintTemplateListVM

class MPrintTemplateListActivityTest : StandInTest() {
    private lateinit var activity: MPrintTemplateListActivity

    private fun launch(canEdit: Boolean) {
        val keys = if (canEdit) setOf(PermissionUtils.PRINT_TEMPLATE_EDIT) else emptySet()
        // Written before the activity is built, so the activity reads these permissions at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences(PermissionUtils.PREFS, 0).edit()
            .putStringSet(PermissionUtils.KEY_PERMISSIONS, keys).commit()
        activity = Robolectric.buildActivity(MPrintTemplateListActivity::class.java).setup().get()
        waitFor { templates().size == 10 }
    }

    private fun templates() = (activity.findViewById<RecyclerView>(R.id.recyclerTemplateList).adapter as PrintTemplateAdapter).data

    private fun row(list: Int, position: Int): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        // A view holder exists only after the RecyclerView has laid out that position.
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun names() = templates().map { it.name }

    @Test
    fun listsSwitchesGroupsSelectsAndPages() {
        launch(true)
        assertEquals("销售单默认模板", names()[0])
        row(R.id.recyclerTemplateList, 2).findViewById<View>(R.id.ivCheckTemplate).performClick()
        // ApiStandIn keeps one selection per print object, so checking row 2 unchecks the default
        // at row 0.
        waitFor { templates()[2].isSelected }
        assertFalse(templates()[0].isSelected)
        val refreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.autoLoadMore()
        // The second page brings the last 2 of the 12 sales templates, and ApiStandIn then reports
        // that there are no more.
        waitFor { templates().size == 12 }
        assertFalse(refreshLayout.autoLoadMore()) // no more pages
        row(R.id.recyclerCategory, 1).performClick()
        waitFor { names() == listOf("出库单默认模板", "出库单模板1") }
        row(R.id.recyclerCategory, 0).performClick()
        // Back on the sales group, row 2 is still selected because ApiStandIn remembers the
        // choice.
        waitFor { templates().size == 10 && templates()[2].isSelected }
        // A refused selection goes through SuccessCallbackAdapter: the refusal is shown, the mark stays.
        ViewModelProvider(activity).get(PrintTemplateListVM::class.java).selectTemplate("outstock", templates()[3].id!!)
        waitForToast("模板不属于该打印对象")
        settle()
        assertFalse(templates()[3].isSelected)
    }

    @Test
    fun editsAndAddsTemplatesButNotDefaultOnes() {
        launch(true)
        row(R.id.recyclerTemplateList, 0).performClick()
        // Row 0 is the default template, so tapping it opens no editor.
        waitForToast("默认模板不能修改")
        row(R.id.recyclerTemplateList, 1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val edit = Robolectric.buildActivity(MPrintTemplateEditActivity::class.java, intent).setup().get()
        val name = edit.findViewById<EditText>(R.id.etTemplateName)
        assertEquals("销售单模板1", name.text.toString())
        name.setText("改名模板")
        edit.findViewById<View>(R.id.btnSave).performClick()
        // Saving closes the editor, and the list reloads with the new name in row 1.
        waitFor { edit.isFinishing && names()[1] == "改名模板" }
        activity.findViewById<View>(R.id.tvRight).performClick()
        // Adding first creates 新建模板 on ApiStandIn and then opens the editor for it, so the test
        // waits for the start.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val added = Robolectric.buildActivity(MPrintTemplateEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("新建模板", added.findViewById<EditText>(R.id.etTemplateName).text.toString())
    }

    @Test
    fun withoutThePermissionAddIsHiddenAndTapsDoNotEdit() {
        launch(false)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvRight).visibility)
        row(R.id.recyclerTemplateList, 1).performClick()
        settle()
        // Even after time to react, the tap has started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
