package rs.dhb.manager.Utils

import com.rs.dhb.base.app.BaseApplication

class PermissionUtils {
    companion object {
        /** Where sign-in stores the signed-in manager's permission keys (a string set). */
        const val PREFS = "manager_permissions"
        const val KEY_PERMISSIONS = "permission_keys"
        const val PRINT_TEMPLATE_EDIT = "print_template_edit"

        fun canEditPrintTemplate(): Boolean =
            BaseApplication.getInstance().getSharedPreferences(PREFS, 0)
                .getStringSet(KEY_PERMISSIONS, null)?.contains(PRINT_TEMPLATE_EDIT) == true
    }
}
