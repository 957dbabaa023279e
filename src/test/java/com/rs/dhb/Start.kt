package com.rs.dhb

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import rs.dhb.manager.business.print.activity.MPrintTemplateListActivity
import rs.dhb.manager.business.print.adapter.PrintTemplateAdapter
import kotlin.system.exitProcess

/** The README's start, not a test: the launcher screen under Robolectric against the API stand-in; prints what it lists. */
class Start : StandInTest() {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MPrintTemplateListActivity::class.java).setup().get()
        val templates = activity.findViewById<RecyclerView>(R.id.recyclerTemplateList)
        waitFor { templates.childCount > 0 }
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerCategory)
        println("打印分组：" + (0 until groups.childCount).joinToString { (groups.getChildAt(it) as TextView).text })
        val data = (templates.adapter as PrintTemplateAdapter).data
        for (i in 0 until templates.childCount) {
            val name = templates.getChildAt(i).findViewById<TextView>(R.id.tvTemplateName).text
            println(if (data[i].isSelected) "[✓] $name" else "[ ] $name")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>): Unit = exitProcess(if (JUnitCore.runClasses(Start::class.java).wasSuccessful()) 0 else 1)
    }
}
