package com.rs.dhb.config

/**
 * Requests post straight to this address; the action travels in the form fields.
 */
object C {
    /** The API address; the system property dhb.baseUrl or the start and tests may point it elsewhere. */
    @JvmField
    var BaseUrl: String = System.getProperty("dhb.baseUrl", "http://localhost:8080/")
}
