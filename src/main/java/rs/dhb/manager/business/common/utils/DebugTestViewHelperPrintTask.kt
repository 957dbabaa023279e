/*
 * Prints one timestamped test line through PrintUtils when invoked as a no-argument function.
 */
package rs.dhb.manager.business.common.utils

import android.app.Activity
import com.rs.dhb.utils.PrintUtils
import com.rsung.dhbplugin.TimeUtil
import java.io.IOException

class DebugTestViewHelperPrintTask(val activity: Activity) : () -> Unit {


    fun printTestContent(){
        try {
            val label = TimeUtil.format(TimeUtil.now()) + " 测试打印内容\n"
            PrintUtils.print(activity, PrintUtils.buildData(label))
        } catch (e: IOException) {
            // An IOException is rethrown as an unchecked RuntimeException, which the caller must
            // catch to avoid a crash.
            throw RuntimeException(e)
        }
    }

    override fun invoke() {
        printTestContent()
    }
}
