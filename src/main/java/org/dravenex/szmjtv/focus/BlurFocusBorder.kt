/*
 * Draws a focus frame as a view: a blurred shadow ring around a rounded rectangle, with an
 * optional thin stroke on top, both placed by the base class through mFrameRectF. The constructor
 * reserves padding on every side for the blur and stroke and prepares the two paints, which onDraw
 * uses in a fixed order. The corner radius is animated only when the base class asks for
 * sequential animators with Delayed options. That animator drives setRoundRadius, which stores the
 * value and schedules a redraw. Instances are made only through Builder, which converts sizes to
 * pixels and adds the border to a parent group.
 */
package org.dravenex.szmjtv.focus

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Region
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

class BlurFocusBorder private constructor(
    context: Context ,
    animatorType: Int ,
    animatorDuration: Long ,
    attachAnimatorToSelf: Boolean ,
    animatorDelay: Long ,
    shadowRect: RectF ,
    shadowColor: Int ,
    shadowRadius: Float ,
    strokeColor: Int ,
    strokeWidth: Float
) : AbsFocusBorder( context , animatorType , animatorDuration , attachAnimatorToSelf , animatorDelay , shadowRect ) {

    /**
     * Created by the first animateRoundRadius call and reused after that; null until then.
     */
    private var roundRadiusAnimator: ObjectAnimator? = null
    /**
     * The radius used for the rounded corners of both the shadow and the stroke. It is written
     * only by setRoundRadius, and its starting value of 0 draws square corners.
     */
    private var cornerRadius: Float = 0f
    private val shadowColor: Int = shadowColor
    private val shadowRadius: Float = shadowRadius
    private val strokeColor: Int = strokeColor
    private val strokeWidth: Float = strokeWidth
    private val shadowPaint: Paint
    private val strokePaint: Paint

    init {
        // leave room around the frame for the shadow blur and the stroke
        val padding = shadowRadius + strokeWidth
        // For example, shadowRadius 10 and strokeWidth 2 give 12 pixels of padding on each side.
        mPaddingRectF.set ( padding , padding , padding , padding )
        shadowPaint = Paint ( )
        shadowPaint.color = this.shadowColor
        // An OUTER blur paints only the halo outside the drawn shape, so the shadow surrounds the
        // frame instead of filling it.
        shadowPaint.maskFilter = BlurMaskFilter ( this.shadowRadius , BlurMaskFilter.Blur.OUTER )
        strokePaint = Paint ( )
        strokePaint.color = this.strokeColor
        strokePaint.strokeWidth = this.strokeWidth
        strokePaint.style = Paint.Style.STROKE
        // A 0.5 pixel normal blur softens the edges of the stroke.
        strokePaint.maskFilter = BlurMaskFilter ( 0.5f , BlurMaskFilter.Blur.NORMAL )
    }

private fun  animateRoundRadius (  radius: Float ) : ObjectAnimator {
    val animator = roundRadiusAnimator
    if (animator == null) {
        // The property name "roundRadius" is resolved to setRoundRadius/getRoundRadius by
        // reflection, so renaming them breaks the animation. The radius tweens from the current
        // value to the target. One animator instance is reused for every call.
        roundRadiusAnimator = ObjectAnimator.ofFloat ( this , "roundRadius" , getRoundRadius ( ) , radius )
    } else {
        // The start value is the radius currently drawn, so the new tween begins where the corner
        // is now instead of jumping.
        animator.setFloatValues ( getRoundRadius ( ) , radius )
    }
    return roundRadiusAnimator!!
}

private fun  drawStroke (  canvas: Canvas )
{
    // A zero or negative width skips the stroke entirely.
    if (strokeWidth <= 0f) {
        return
    }
    canvas.save (  )
    mTempRectF.set ( mFrameRectF )
    canvas.drawRoundRect ( mTempRectF , cornerRadius , cornerRadius , strokePaint )
    canvas.restore (  )
}

private fun  drawShadow (  canvas: Canvas )
{
    if (shadowRadius <= 0f) {
        return
    }
    canvas.save (  )
    // With rounded corners, drawing is limited to the view bounds and an inner rectangle is cut
    // out of the clip. For cornerRadius 8, the frame is inset by 4 on each side and nothing is
    // drawn inside that area.
    if (cornerRadius > 0f) {
        canvas.clipRect (
            0 ,
            0 ,
            width ,
            height
        )
        mTempRectF.set ( mFrameRectF )
        mTempRectF.inset (
            cornerRadius / 2f ,
            cornerRadius / 2f
        )
        canvas.clipRect (
            mTempRectF ,
            Region.Op.DIFFERENCE
        )
    }
    // With a zero radius no clip is applied, and the OUTER blur alone keeps the shadow outside the
    // frame.
    canvas.drawRoundRect ( mFrameRectF , cornerRadius , cornerRadius , shadowPaint )
    canvas.restore (  )
}

override  fun  getRoundRadius (  ) : Float
{
    return  cornerRadius
}

override  fun  onDraw (  canvas: Canvas )
{
    // The shadow is drawn first and the stroke second, so the stroke lies over the halo; the base
    // class draws after both.
    drawShadow ( canvas )
    drawStroke ( canvas )
    super.onDraw ( canvas )
}

fun  setRoundRadius (  roundRadius: Float )
{
    // The view is invalidated only on a real change, so animator frames that repeat the same value
    // do not trigger a redraw.
    if (cornerRadius != roundRadius) {
        cornerRadius = roundRadius
        ViewCompat.postInvalidateOnAnimation ( this )
    }
}

override  fun  createTogetherAnimators (  scaleX: Float , scaleY: Float , width: Int , height: Int , options: AbsFocusBorder.Options? ) : List<Animator>? {
    // This border adds no animators to run together with the base class's own.
    return  null
}

override  fun  createSequentialAnimators (  scaleX: Float , scaleY: Float , width: Int , height: Int , options: AbsFocusBorder.Options? ) : List<Animator>? {
    // Only Delayed options carry a radius; any other options, or null, add no corner animation.
    if (options is Delayed) {
        return  listOf ( animateRoundRadius ( options.roundRadius ) )
    }
    return  null
}

class Builder : AbsFocusBorder.Builder() {

    private var shadowColor: Int = 0
    private var shadowRadius: Float = 0f
    private var strokeColor: Int = 0
    private var strokeWidth: Float = 0f

    fun  setStrokeColor (  color: Int ) : Builder
    {
        strokeColor = color
        return  this
    }

    /**
     * The value is converted with the system display metrics. For example, 2 in
     * TypedValue.COMPLEX_UNIT_DIP at a density of 2.0 gives 4 pixels.
     */
    fun  setStrokeWidth (  unit: Int , width: Float ) : Builder
    {
        strokeWidth = TypedValue.applyDimension ( unit , width , Resources.getSystem (  ).displayMetrics )
        return  this
    }

    /**
     * The activity's android.R.id.content container becomes the parent, so the border joins the
     * root of the content layout.
     */
    fun  attachToActivity (  activity: Activity? ) : BorderParams
    {
        if (activity == null) {
            throw  NullPointerException ( "The activity cannot be null" )
        }
        val view = activity.findViewById < View > ( android.R.id.content )
        return  attachToGroup ( view as ViewGroup )
    }

    fun  attachToGroup (  group: ViewGroup? ) : BorderParams
    {
        if (group == null) {
            throw  NullPointerException ( "The FocusBorder parent cannot be null" )
        }
        // Each call builds a new border from the builder's current values; setter calls made later
        // do not affect borders already built.
        val border = BlurFocusBorder (
            group.context , animatorType , animatorDuration ,
            attachAnimatorToSelf , animatorDelay , shadowRect ,
            shadowColor , shadowRadius , strokeColor , strokeWidth
        )
        // The border is added as the last child, so it is drawn after the children already in the
        // group.
        group.addView ( border , ViewGroup.LayoutParams ( 1 , 1 ) )
        return  border
    }

    fun  setShadowColor (  color: Int ) : Builder
    {
        shadowColor = color
        return  this
    }

    fun  setShadowRadius (  unit: Int , radius: Float ) : Builder
    {
        shadowRadius = TypedValue.applyDimension ( unit , radius , Resources.getSystem (  ).displayMetrics )
        return  this
    }
}

class Delayed : AbsFocusBorder.Options() {

    var roundRadius : Float = 0f

    companion object {
        /**
         * Each call overwrites the one shared instance, so an object returned earlier also takes
         * on the new scale and radius. Read its values before the next call.
         */
        fun  get (  scaleX: Float , scaleY: Float , roundRadius: Float ) : Delayed
        {
            // a single shared instance is reused for every request
            Holder.instance.scaleX = scaleX
            Holder.instance.scaleY = scaleY
            Holder.instance.roundRadius = roundRadius
            return  Holder.instance
        }
    }

    private object Holder {
        val instance = Delayed ( )
    }
}
}
