/*
 * Stand-in for android-gif-drawable's GifDrawable (the library decodes in native code built for
 * Android, which can't load here). It opens a GIF file and plays its frames through Glide's
 * gifdecoder; a file that is not a readable GIF throws IOException.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Doesn't implement Animatable, so the library's start, stop and isRunning are absent.
 */
public class GifDrawable extends Drawable implements Runnable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final StandardGifDecoder decoder;
    private Bitmap frame;
    /**
     * Starts at 0, which plays forever whatever loop count the file holds, while the library takes
     * the file's own count.
     */
    private int loopCount;
    private int loopsPlayed;
    private boolean scheduled;

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() == 0) {
            throw new IOException("Not a readable GIF: " + file);
        }
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), header, ByteBuffer.wrap(data));
        // Shows the first frame at once. Later frames are scheduled only from draw, while the
        // library animates on its own.
        run();
    }

    /**
     * Sets how many times the animation plays; 0 plays it forever.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Shows the next frame. The next call is scheduled from draw, so frames only advance while
     * the drawable is on screen.
     */
    @Override
    public void run() {
        scheduled = false;
        decoder.advance();
        frame = decoder.getNextFrame();
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
            loopsPlayed++;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
        if (!scheduled && decoder.getFrameCount() > 1 && (loopCount == 0 || loopsPlayed < loopCount)) {
            scheduled = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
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
