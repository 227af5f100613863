/*
 * Builds a dialog of twelve colour swatches in a four-column grid and reports the tapped colour.
 * build creates the views and the Dialog and show only displays it, so build must run first.
 * listener and enabled are read at each tap, but cancelable is read once inside build, so it must
 * be set before build.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * A grid of colour swatches. A tap hands the colour to the listener set at that moment; with
 * enabled the dialog then closes. cancelable lets back or a touch outside close it.
 */
public final class ColorPickerDialog {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    /**
     * Twelve colours fill three rows of four columns; the 0xFF high byte makes each hex literal
     * fully opaque.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF009688, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

    public ColorChangeListener listener;
    public boolean enabled = false;
    public boolean cancelable = false;
    private final Context context;
    private Dialog dialog;

    public ColorPickerDialog(Context context) {
        this.context = context;
    }

    public void build() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        // 48 dp in pixels: at density 2.0 this gives 96 px squares with 12 px margins (96 / 8).
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
            // Each listener captures its own swatch colour; the listener is called before the
            // dismiss, so the colour is delivered even when the dialog closes.
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                    if (enabled) {
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(grid);
        // cancelable is copied here, so later changes to the field do not reach this dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }
}
