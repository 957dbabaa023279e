package com.rs.dhb.tools.okhttp.response

import org.json.JSONObject
import java.io.Serializable

/** One page of a print group's templates. */
class PrintTemplateResponse(json: JSONObject) {
    val list: MutableList<Template> =
        json.getJSONArray("list").let { a -> MutableList(a.length()) { Template(a.getJSONObject(it)) } }
    val hasMore = json.optBoolean("has_more")

    class Template(json: JSONObject) : Serializable {
        // optString gives empty text for a missing field, so these are never null.
        val id: String? = json.optString("id")
        val name: String? = json.optString("name")
        val printObject: String? = json.optString("print_object")
        val isDefault = json.optBoolean("is_default")

        /** Whether it is the template chosen for its print object. */
        var isSelected = json.optBoolean("is_selected")
    }
}
