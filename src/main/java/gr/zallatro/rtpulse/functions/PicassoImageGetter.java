/*
 * Supplies images for Html.fromHtml text in a TextView by handing back a placeholder drawable at
 * once and filling it in when Picasso delivers the bitmap. getDrawable starts a Picasso load into
 * an inner drawable that is also the load's Target, and each Target callback swaps in the drawable
 * it receives. The placeholder sizes itself to the TextView width, centres the image, and re-sets
 * the TextView's text so the layout picks up the new size.
 */
package gr.zallatro.rtpulse.functions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import gr.zallatro.rtpulse.R;

public class PicassoImageGetter implements Html.ImageGetter {
    private final Context context;
    private final Picasso picasso;
    private final TextView textView;

    public PicassoImageGetter(final Context context, final Picasso picasso, final TextView textView) {
        this.context = context;
        this.picasso = picasso;
        this.textView = textView;
    }
    
    @Override
    public Drawable getDrawable(final String url) {

        // The returned object is both what Html embeds and the Picasso Target, so the span can
        // show the image later without another getDrawable call.
        final BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();

        // On failure Picasso passes the ic_user_photo drawable to onBitmapFailed.
        picasso.load(url)
                .error(R.drawable.ic_user_photo)
                .into(drawable);

        return drawable;
    }

    private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {
        protected Drawable drawable;

        @Override
        public void draw(final Canvas canvas) {
            // Nothing is drawn until a callback has supplied a drawable.
            if (drawable != null) {
                checkBounds();
                drawable.draw(canvas);
            }
        }

        public void setDrawable(final Drawable drawable) {
            // Null inputs are ignored, so a null placeholder keeps whatever was shown before.
            if (drawable != null) {
                this.drawable = drawable;
                checkBounds();
            }
        }

        private void checkBounds() {
            // Example: an 800x400 image in a 400-wide TextView gives aspect 2, targetWidth 400 and
            // height 200, while a 200x100 image keeps targetWidth 200 and height 100, so images
            // are never scaled up.
            final float aspect = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            final float targetWidth = Math.min(textView.getWidth(), drawable.getIntrinsicWidth());
            final int targetHeight = (int) (targetWidth / aspect);

            // Bounds are reset only when they differ, which keeps the setText below from firing on
            // every draw.
            if (getBounds().right != textView.getWidth() || getBounds().bottom != targetHeight) {
                setBounds(0, 0, textView.getWidth(), targetHeight);

                // Centres the image horizontally: with view width 400 and targetWidth 200, left is
                // 200 and the image spans 100 to 300.
                final int left = (int) (getBounds().right / 2f);
                final int offset = (int) (targetWidth / 2f);
                drawable.setBounds(left - offset, 0, left + offset, targetHeight);

                // Re-setting the same text forces a new layout so the span uses the new height.
                textView.setText(textView.getText());
            }
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
            setDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {
            setDrawable(placeHolderDrawable);
        }
    }
}
