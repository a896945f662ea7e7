/*
 * Keeps an application Context in a private property and declares no other members.
 */
package com.android.tvremoteime.server

import android.content.Context

class OtherGetRequestProcessor(private val appContext: Context) {
}
