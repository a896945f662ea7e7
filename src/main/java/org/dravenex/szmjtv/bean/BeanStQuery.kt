package org.dravenex.szmjtv.bean

import androidx.annotation.Keep

/** A query for the certificate of one submission, by the number the submit answer gave. */
@Keep
data class BeanStQuery(
    val smnumber: String,
)
