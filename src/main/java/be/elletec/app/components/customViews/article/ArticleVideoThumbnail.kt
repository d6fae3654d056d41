/*
 * Overlay that paints a filled right-angled triangle in the top-right corner of its bounds, with a
 * video icon inside it. onSizeChanged records the view size, and onDraw uses it to make both legs
 * of the triangle a fraction of the height, a smaller fraction when isLarge is set. The icon is
 * scaled to half the leg length and placed just below the top edge against the right side.
 */
package be.elletec.app.components.customViews.article

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import be.elletec.app.R
import be.elletec.app.databinding.ArticleVideoThumbnailBinding

class ArticleVideoThumbnail(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Both size fields stay 0 until onSizeChanged runs, so a draw before that gives a zero-sized
     * triangle.
     */
    private var viewHeight = 0
    private var isLarge = false

    val binding: ArticleVideoThumbnailBinding =
        ArticleVideoThumbnailBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    fun isLarge(isLarge: Boolean) {
        this.isLarge = isLarge
    }
    private var viewWidth = 0
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = 2f
        paint.color = ContextCompat.getColor(context, R.color.blue_004)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        // This is the leg length. A 226px-high view gives 100px normally and 53px when large (226
        // / 4.26, truncated).
        val height: Int = (viewHeight / ( if (isLarge) 4.26 else 2.26)).toInt()
        val width: Int = height

        // The triangle is anchored at x = viewWidth, y = 0, the view's top-right corner.
        drawTriangle(
            viewWidth,
            0,
            width,
            height,
            false,
            paint,
            canvas
        )


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
        super.onSizeChanged(w, h, oldw, oldh)
    }


    private fun drawTriangle(
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        invert: Boolean,
        paint: Paint,
        canvas: Canvas
    ) {
        // The vertices are (x, y), (x - w, 0) and (x, y + h). With y = 0 the right angle sits at
        // the top-right corner, with one leg along the top edge and one down the right edge.
        val middle = Point(x, y)
        val right = Point(x - w, 0)
        val left = Point(x, y + h)

        val triangle = Path()
        triangle.fillType = Path.FillType.EVEN_ODD
        triangle.moveTo(middle.x.toFloat(), middle.y.toFloat())
        triangle.lineTo(right.x.toFloat(), right.y.toFloat())
        triangle.lineTo(left.x.toFloat(), left.y.toFloat())
        triangle.close()
        canvas.drawPath(triangle, paint)

        // get image to draw inside triangle
        val image = ContextCompat.getDrawable(context, R.drawable.ic_video_thumbnail)
        // determine width and height
        if (image != null) {
            // The aspect ratio keeps the icon's proportions: its drawn height is its width divided
            // by this ratio.
            val aspectRatio = image.intrinsicWidth.toFloat() /
                    image.intrinsicHeight.toFloat()
            val width = w / 2
            val height = h /8
            // The icon spans half the leg length leftwards from x and starts h/8 below the top.
            // For example, w = h = 100 gives the bounds (x - 50, 12, x, 12 + 50 / ratio).
            image.setBounds(
                x - width,
                height,
                x,
                height + (width / aspectRatio).toInt())
            image.draw(canvas)
        }

    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into a
     * new ARGB_8888 bitmap of its intrinsic size.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            return bitmap
        }
        val bitmap =
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable
                    .intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        // Bounds must be set before drawing, because a drawable's default bounds are empty and it
        // would paint nothing.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

}
