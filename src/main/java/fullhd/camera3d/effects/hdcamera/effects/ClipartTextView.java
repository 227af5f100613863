package fullhd.camera3d.effects.hdcamera.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fullhd.camera3d.effects.hdcamera.R;

import util.ResultCallback;

/**
 * A text overlay that can be edited, dragged and deleted. Like ClipartDragView it places itself
 * through RelativeLayout margins, so its parent must be a RelativeLayout. A touch selects it
 * (performClick, then "other" to the callback); delete removes it and reports "delete".
 */
public final class ClipartTextView extends RelativeLayout {

    private final EditText textView;
    private final ImageView borderView;
    private final ImageButton deleteButton;
    private final RelativeLayout.LayoutParams layoutParams;
    private int touchOffsetX, touchOffsetY;

    public ClipartTextView(Context context, final ResultCallback callback) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_clipart_text, this, true);
        textView = findViewById(R.id.clipart_et_text);
        borderView = findViewById(R.id.clipart_iv_border);
        deleteButton = findViewById(R.id.clipart_ib_delete);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // The text takes the taps itself (focus, cursor); only a move is consumed here, to drag.
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showControls();
                        performClick();
                        callback.onResult("other");
                        touchOffsetX = (int) event.getRawX() - layoutParams.leftMargin;
                        touchOffsetY = (int) event.getRawY() - layoutParams.topMargin;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.leftMargin = (int) event.getRawX() - touchOffsetX;
                        layoutParams.topMargin = (int) event.getRawY() - touchOffsetY;
                        // As in ClipartDragView: keeps RelativeLayout from squeezing the view at
                        // the right or bottom edge.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;
                        setLayoutParams(layoutParams);
                        return true;
                    default:
                        return false;
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ClipartTextView.this);
                callback.onResult("delete");
            }
        });
    }

    private void showControls() {
        borderView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        textView.setCursorVisible(true);
    }

    /**
     * Leaves only the text visible, as a save should capture it.
     */
    public final void hideControls() {
        borderView.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        textView.setCursorVisible(false);
    }

    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
