package app.player

import android.content.Context
import app.bridge.ConnectionState
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** Builds the players' renderers and media sources. */
object PlayerComponents {
    // true puts extension decoders, where present, before the platform's
    fun buildRenderersFactory(context: Context, preferExtensionRenderer: Boolean): RenderersFactory =
        DefaultRenderersFactory(context.applicationContext).setExtensionRendererMode(
            if (preferExtensionRenderer) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )

    // http(s), file and asset links; http may redirect to https and back
    fun buildMediaSourceFactory(context: Context): MediaSource.Factory =
        DefaultMediaSourceFactory(
            DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
        )
}

// Position of the playing item in the media list: ConnectionState's sequence under the player's name
var currentSequence: Int
    get() = ConnectionState.getSequence()
    set(value) = ConnectionState.setSequence(value)
