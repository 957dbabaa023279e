/*
 * Parses print groups from JSON; printGroup is null when the array is absent, and every group
 * starts unselected until a caller sets isSelected.
 */
package com.rs.dhb.tools.okhttp.response

import org.json.JSONObject

class PrintCategoryResponse(json: JSONObject) {
    val printGroup: MutableList<PrintGroup>? =
        json.optJSONArray("printGroup")?.let { a -> MutableList(a.length()) { PrintGroup(a.getJSONObject(it)) } }

    class PrintGroup(json: JSONObject) {
        val id: String = json.optString("id")
        val name: String = json.optString("name")
        var isSelected = false
    }
}
