package app.ext

import android.content.Context

// The app's label from the package manager; fallback when it has none.
fun Context.resolveAppLabel(fallback: String): String =
    applicationInfo.loadLabel(packageManager).toString().takeIf { it.isNotBlank() && it != packageName } ?: fallback
