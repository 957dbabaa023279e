package com.rs.dhb.tools.okhttp.response

/** An option shown by its [text] that stands for [valueUp]. */
class DHBOptionModel(val text: String, val valueUp: String?)
