/*
 * Stand-in for android-gif-drawable's GifImageView (the library decodes in native code built for
 * Android, which can't load here): an ImageView that layouts inflate and that GifDrawables are
 * set on.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * A GIF given as src is handled as ImageView would handle it, not turned into an animated
     * GifDrawable as the library does.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
