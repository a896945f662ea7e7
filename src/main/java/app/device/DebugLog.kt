/*
 * Wraps Android Log and stdout printing so that every call first checks the enabled flag and, when
 * a call gives no tag, builds one from its caller's class, method and line. The flag is a constant
 * false, so each public method returns before writing anything until that value is changed.
 * tagPrefix, when not empty, is put before each tag built this way.
 */
package app.device

import android.util.Log
import java.util.Locale

object DebugLog {

    private val enabled = false
    private var tagPrefix : String = ""

    private fun getCallerTag() : String
    {
        var stackElement = Throwable().stackTrace[2]

        val className = stackElement.className.substring(stackElement.className.indexOf(".",0,false)+1)
        val methodName = stackElement.methodName
        val line = stackElement.lineNumber

        val tag = String.format(Locale.getDefault(),"%s.%s(L:%d)", className, methodName, line)

        return if (tagPrefix.length != 0) "$tagPrefix:$tag" else tag
    }

    public fun debug(tagIn : String, content : String)
    {
        if (!enabled)
        {
            return
        }

        // An empty tag falls back to the caller-derived tag, and any other tag is used unchanged.
        val tag = if (tagIn.length == 0) getCallerTag() else tagIn
        Log.d(tag, content)
    }

    public fun error(content : String)
    {
        if (!enabled)
        {
            return
        }

        Log.e(getCallerTag(), content)
    }

    public fun errorTagged(tagIn : String, content : String)
    {
        if (!enabled)
        {
            return
        }

        val tag = if (tagIn.length == 0) getCallerTag() else tagIn
        Log.e(tag, content)
    }

    public fun errorTaggedWithThrowable(tagIn : String, content : String, tr : Throwable)
    {
        if (!enabled)
        {
            return
        }

        val tag = if (tagIn.length == 0) getCallerTag() else tagIn
        Log.e(tag, content, tr)
    }

    public fun errorWithThrowable(content : String, tr : Throwable)
    {
        if (!enabled)
        {
            return
        }

        Log.e(getCallerTag(), content, tr)
    }

    public fun info(content : String)
    {
        if (!enabled)
        {
            return
        }

        Log.i(getCallerTag(), content)
    }

    public fun print(content : String)
    {
        if (!enabled)
        {
            return
        }

        // Writes to standard output instead of Log, so no tag is added.
        println(content)
    }

    public fun printTagged(tagIn : String, content : String)
    {
        if (!enabled)
        {
            return
        }

        println("$tagIn: $content")
    }
}
