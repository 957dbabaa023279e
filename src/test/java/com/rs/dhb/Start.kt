/*
 * Opens MPrintTemplateListActivity against ApiStandIn and waits until templates are shown. It then
 * prints the group names, and each template with a check mark for the selected one. main runs this
 * class through JUnitCore and exits with 0 on success and 1 otherwise.
 */
package com.rs.dhb

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import rs.dhb.manager.business.print.activity.MPrintTemplateListActivity
import rs.dhb.manager.business.print.adapter.PrintTemplateAdapter
import kotlin.system.exitProcess

/** The README's start, not a test: opens the launcher screen and prints what it lists. */
class Start : StandInTest() {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MPrintTemplateListActivity::class.java).setup().get()
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerCategory)
        val templates = activity.findViewById<RecyclerView>(R.id.recyclerTemplateList)
        waitFor { templates.childCount > 0 }
        // Only laid-out group rows are children, so the printed list is what is on screen.
        println("打印分组：" + (0 until groups.childCount).joinToString { (groups.getChildAt(it) as TextView).text })
        (templates.adapter as PrintTemplateAdapter).data.forEach { println((if (it.isSelected) "[✓] " else "[ ] ") + it.name) }
    }

    companion object {
        /**
         * JvmStatic gives the class a static main, so it can be launched as a program.
         */
        @JvmStatic
        fun main(args: Array<String>): Unit = exitProcess(if (JUnitCore.runClasses(Start::class.java).wasSuccessful()) 0 else 1)
    }
}
