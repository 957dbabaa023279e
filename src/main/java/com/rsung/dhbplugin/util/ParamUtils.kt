/*
 * Serializes a map into a JSON object string for request parameters.
 */
package com.rsung.dhbplugin.util

import org.json.JSONObject

object ParamUtils {
    fun mapToString(map: Map<String, Any?>): String = JSONObject(map).toString()
}
