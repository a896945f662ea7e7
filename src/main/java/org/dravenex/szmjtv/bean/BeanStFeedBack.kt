package org.dravenex.szmjtv.bean

import androidx.annotation.Keep

/** The server's answer: result "0" is success; message holds the query number, the certificate (Base64) or the reason. */
@Keep
data class BeanStFeedBack(
    val result: String? = null,
    val message: String? = null,
)
