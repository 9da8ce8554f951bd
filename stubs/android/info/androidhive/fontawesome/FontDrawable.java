/*
 * In this stub the icon resource and the solid and brand flags are ignored, whereas the library's
 * FontDrawable uses them to pick the glyph and its Font Awesome typeface.
 */
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.StringRes;

// Stand-in for the Font Awesome library's FontDrawable (not served by any registry): instead of the
// icon glyph it draws a filled circle in the text colour, as large as the text size.
public class FontDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DisplayMetrics metrics;
    private int size;

    public FontDrawable(Context context, @StringRes int faIconRes, boolean isSolid, boolean isBrand) {
        metrics = context.getResources().getDisplayMetrics();
        setTextSize(18);
    }

    public void setTextSize(float sp) {
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
