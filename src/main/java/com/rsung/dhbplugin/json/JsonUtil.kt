/*
 * Parses a JSON object string into a HashMap from each key to its string value.
 */
package com.rsung.dhbplugin.json

import org.json.JSONObject

object JsonUtil {
    fun toStringMap(json: String): MutableMap<String, String> {
        val obj = JSONObject(json)
        return obj.keys().asSequence().associateWithTo(HashMap()) { obj.getString(it) }
    }
}
