package org.dravenex.szmjtv.bean

import androidx.annotation.Keep

/** The form sent on submit, as JSON through Gson. */
@Keep
data class BeanStSubmit(
    val name: String,
    val subject: String,
    val smnumber: String,
    val email: String,
    val address: String,
    val content: String,
)
