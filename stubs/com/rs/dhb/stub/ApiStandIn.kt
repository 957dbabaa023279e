// Stand-in for the app's API server, which is not part of this code: an in-process HTTP server on
// 127.0.0.1 and the given port (0: a free one), its state in memory. It keeps the print groups and
// templates for real, and, as billing does here, refuses every payment confirmation.
package com.rs.dhb.stub

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiStandIn(port: Int) {
    private class Group(val id: String, val name: String, val printObject: String)
    private class Template(val id: String, val group: Group, var name: String, val isDefault: Boolean)

    private val groups = listOf(Group("1", "销售单", "order"), Group("2", "出库单", "outstock"))
    private val templates = ArrayList<Template>()

    /** The template chosen for each print object. */
    private val selected = HashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = server.address.port

    init {
        groups.forEach { group ->
            selected[group.printObject] = add(group, group.name + "默认模板", true).id
            repeat(if (group.id == "1") 11 else 1) { add(group, group.name + "模板" + (it + 1), false) }
        }
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.bufferedReader().readText().split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val answer = try {
                JSONObject().put("is_success", true).put("data", handle(form["c"] + "/" + form["a"], JSONObject(form["val"] ?: "{}")))
            } catch (e: RuntimeException) {
                JSONObject().put("is_success", false).put("msg", e.message)
            }
            val bytes = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(action: String, v: JSONObject): JSONObject = when (action) {
        "ZhongjinPayApi/payTransConfirm" -> throw IllegalStateException("未支付：支付服务未开通")
        "ManagerPrint/getPrintGroup" ->
            JSONObject().put("printGroup", JSONArray(groups.map { JSONObject().put("id", it.id).put("name", it.name) }))
        "ManagerPrint/getTemplateList" -> {
            val all = templates.filter { it.group == group(v) }
            val size = v.getInt("page_size")
            val from = (v.getInt("page") - 1) * size
            JSONObject().put("list", JSONArray(all.drop(from).take(size).map(::toJson))).put("has_more", from + size < all.size)
        }
        "ManagerPrint/selectTemplate" -> {
            val template = template(v.getString("template_id"))
            require(template.group.printObject == v.getString("object_id")) { "模板不属于该打印对象" }
            selected[template.group.printObject] = template.id
            JSONObject()
        }
        "ManagerPrint/addTemplate" -> toJson(add(group(v), "新建模板", false))
        "ManagerPrint/saveTemplate" -> {
            val name = v.getString("name")
            require(name.isNotEmpty()) { "模板名称不能为空" }
            template(v.getString("id")).name = name
            JSONObject()
        }
        else -> throw IllegalArgumentException("未知接口：$action")
    }

    private fun group(v: JSONObject) = groups.find { it.id == v.getString("group_id") } ?: throw IllegalArgumentException("打印分组不存在")

    private fun template(id: String) = templates.find { it.id == id } ?: throw IllegalArgumentException("模板不存在")

    private fun add(group: Group, name: String, isDefault: Boolean) =
        Template((templates.size + 1).toString(), group, name, isDefault).also { templates.add(it) }

    private fun toJson(t: Template) = JSONObject().put("id", t.id).put("name", t.name).put("print_object", t.group.printObject)
        .put("is_default", t.isDefault).put("is_selected", selected[t.group.printObject] == t.id)
}
