/*
 * Blurs a bitmap for Picasso. It makes sure the pixels are ARGB_8888, runs the blur intrinsic from
 * an input allocation into an output allocation, and copies the result into a new bitmap. It then
 * frees the native objects and recycles the source.
 */
package imaging.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Gaussian blur done by the framework's RenderScript blur intrinsic.
 */
@SuppressWarnings("deprecation")
public class RsGaussianBlurEffect implements Transformation {

    /**
     * Blur radius in pixels; the intrinsic accepts radii only up to 25.
     */
    private static final float RADIUS = 20f;

    private final Context context;

    public RsGaussianBlurEffect(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The U8_4 element expects four bytes per pixel, so bitmaps in any other config are copied
        // first.
        Bitmap input = source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createFromBitmap(rs, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(RADIUS);
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
            blur.destroy();
            in.destroy();
            out.destroy();
        } finally {
            rs.destroy();
        }
        if (input != source) {
            input.recycle();
        }
        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return getClass().getName() + "(radius=" + RADIUS + ")";
    }
}
