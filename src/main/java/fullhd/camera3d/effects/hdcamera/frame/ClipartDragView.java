/*
 * A clipart overlay that can be dragged, resized and rotated. The constructor inflates a layout
 * holding a border, the clipart image and two handle buttons, then attaches three touch listeners.
 * Touching the body shows the handles and moves the view by rewriting its RelativeLayout margins.
 * The scale handle grows width and height around the view's center, and the rotate handle turns
 * the view by the angle swept around its center. All three listeners share the offset, pivot and
 * start fields: they write them on ACTION_DOWN and read them on ACTION_MOVE. While setFreeze(true)
 * is in effect, none of them changes position, size or rotation.
 */
package fullhd.camera3d.effects.hdcamera.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fullhd.camera3d.effects.hdcamera.R;

public final class ClipartDragView extends RelativeLayout {

    private final Context context;
    final ImageButton rotateButton;
    final ImageButton scaleButton;
    final ImageView borderView;
    private final ImageView clipartView;
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout parentLayout;
    private final RelativeLayout rootLayout;
    /**
     * These hold a different value for each listener. Body drag stores the finger minus the
     * margins, scale stores the raw touch-down point, and rotate stores the touch vector from the
     * pivot with y flipped. A MOVE is therefore only meaningful after a DOWN on the same target.
     */
    private int touchOffsetX, touchOffsetY;
    /**
     * The view's center in parent coordinates, set on the rotate handle's ACTION_DOWN.
     */
    private int pivotX, pivotY;
    /**
     * The rotation at rotate-touch-down; each move adds the swept angle to it rather than to the
     * current rotation.
     */
    private float startRotation;
    /**
     * The size and margins at scale-touch-down. Each move is computed from these, so resizes do
     * not accumulate.
     */
    private int startWidth, startHeight;
    private int startLeftMargin, startTopMargin;
    float scale = 1.0F;
    /**
     * Only the three touch listeners check this flag; setColor and the getters ignore it.
     */
    private boolean frozen = false;

    /**
     *
     * @param context activity context
     * @param clipart clipart image
     */
    public ClipartDragView(Context context, Bitmap clipart) {
        super(context);

        this.context = context;
        this.rootLayout = this;
        touchOffsetX = 0;
        touchOffsetY = 0;
        pivotX = 0;
        pivotY = 0;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_drag_image, this, true);
        this.rotateButton = findViewById(R.id.clipart_ib_rotate);
        this.scaleButton = findViewById(R.id.clipart_ib_sacle);
        this.borderView = findViewById(R.id.clipart_iv_border);

        // The view starts at 400 by 400 px. The body drag mutates this same params object.
        this.layoutParams = new RelativeLayout.LayoutParams(400, 400);
        rootLayout.setLayoutParams(this.layoutParams);

        this.clipartView = findViewById(R.id.clipart_iv_clipart);
        clipartView.setImageBitmap(clipart);
        // The tag holds the last tint color, with 0 before any tint. setColor overwrites it.
        clipartView.setTag(0);

        this.setOnTouchListener(new OnTouchListener() {
            // Built in the instance initializer below. It receives only ACTION_DOWN events, and
            // its double-tap callback returns false.
            final GestureDetector gestureDetector;

            public final boolean onTouch(View v, MotionEvent event) {

                // The handles and border are shown on every touch, even when frozen, because this
                // happens before the frozen check.
                rotateButton.setVisibility(View.VISIBLE);
                scaleButton.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.VISIBLE);

                if (frozen) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        rootLayout.invalidate();
                        this.gestureDetector.onTouchEvent(event);
                        rootLayout.performClick();

                        // Stores the distance from the view's top-left margin to the finger, so
                        // the grab point stays under the finger. With raw x 500 and leftMargin 300
                        // the offset is 200; a move to 560 gives leftMargin 360.
                        touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                        touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        // Throws ClassCastException if the view is not placed in a RelativeLayout.
                        parentLayout = (RelativeLayout) getParent();

                        //Check if inside the bounds of the parent layout
                        if ((x - touchOffsetX > -(rootLayout.getWidth() * 2 / 3))
                                && x - touchOffsetX < parentLayout.getWidth() - rootLayout.getWidth() * 1 / 3) {
                            // The new margin is accepted only while at least a third of the width
                            // stays inside the parent; otherwise the axis does not move, with no
                            // clamping. For width 400 and parent 1080, leftMargin must lie between
                            // -266 and 947.
                            layoutParams.leftMargin = x - touchOffsetX;
                        }

                        if ((y - touchOffsetY > -(rootLayout.getHeight() * 2 / 3))
                                && y - touchOffsetY < parentLayout.getHeight() - rootLayout.getHeight() * 1 / 3) {
                            // The same rule vertically, using the view and parent heights.
                            layoutParams.topMargin = y - touchOffsetY;
                        }

                        //Reset the rightMargin / bottom margin
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;

                        // Reapplies the params so the next layout pass uses the new margins.
                        rootLayout.setLayoutParams(layoutParams);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }

            {
                this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    public final boolean onDoubleTap(MotionEvent event) {
                        return false;
                    }
                });
            }
        });

        this.scaleButton.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            public final boolean onTouch(View view, MotionEvent event) {
                if (frozen) {
                    // frozen is true here, so the event is consumed without any resize.
                    return frozen;
                }
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                // Rereads the live params, so the shared field points at the view's current
                // params.
                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        rootLayout.invalidate();

                        //Record touch position and original layout details
                        touchOffsetX = x;
                        touchOffsetY = y;
                        startWidth = rootLayout.getWidth();
                        startHeight = rootLayout.getHeight();

                        int[] location = new int[2];
                        rootLayout.getLocationOnScreen(location);

                        startLeftMargin = layoutParams.leftMargin;
                        startTopMargin = layoutParams.topMargin;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        //Calculate angle of the drag vector from the touch-down point
                        float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x - touchOffsetX));

                        // atan2 returns -180 to 180 degrees; this maps it to 0 to 360.
                        if (angle < 0) {
                            angle = 360 + angle;
                        }

                        int offsetX = x - touchOffsetX;
                        int offsetY = y - touchOffsetY;

                        // The drag length times the cosine (sine) of the angle relative to the
                        // view's rotation is the component along the view's own horizontal
                        // (vertical) axis.
                        int newWidth = (int) (Math.sqrt(offsetX * offsetX + offsetY * offsetY) * Math.cos(Math.toRadians(angle - rootLayout.getRotation())));
                        int newHeight = (int) (Math.sqrt(offsetX * offsetX + offsetY * offsetY) * Math.sin(Math.toRadians(angle - rootLayout.getRotation())));

                        //Calculate new height/width
                        newWidth = startWidth + (newWidth * 2);
                        // The growth is doubled because the margins below shift by half of it,
                        // keeping the center fixed. With no rotation and a drag of 30 right and 40
                        // down, the length is 50 at 53.13 degrees, so width grows by 60 and height
                        // by 80.
                        newHeight = startHeight + (newHeight * 2);

                        // At 150 px or below the axis is left unchanged. Each axis is checked on
                        // its own, so one can stop while the other still grows. With startWidth
                        // 400, leftMargin 100 and width 460, leftMargin becomes 70.
                        if (newWidth > 150) {
                            layoutParams.width = newWidth;
                            layoutParams.leftMargin = startLeftMargin - ((newWidth - startWidth) / 2);
                        }

                        if (newHeight > 150) {
                            layoutParams.height = newHeight;
                            layoutParams.topMargin = startTopMargin - ((newHeight - startHeight) / 2);
                        }
                        rootLayout.setLayoutParams(layoutParams);
                        // Fires any long-click listener after each resize; setColor does the same
                        // after a tint.
                        rootLayout.performLongClick();
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }

        });

        this.rotateButton.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("NewApi")
            public final boolean onTouch(View view, MotionEvent event) {
                if (frozen) {
                    // frozen is true here, so the touch is consumed without rotating.
                    return frozen;
                }

                layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();

                parentLayout = (RelativeLayout) getParent();

                int[] location = new int[2];
                parentLayout.getLocationOnScreen(location);

                // Converts raw screen coordinates into the parent's space, the same space the
                // margins use.
                int x = ((int) event.getRawX()) - location[0];
                int y = ((int) event.getRawY()) - location[1];

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        rootLayout.invalidate();
                        startRotation = rootLayout.getRotation();

                        // The center is computed from the margins plus this view's own size, which
                        // setRotation does not change.
                        pivotX = layoutParams.leftMargin + getWidth() / 2;
                        pivotY = layoutParams.topMargin + getHeight() / 2;

                        touchOffsetX = x - pivotX;
                        // The y axis is flipped so atan2 measures angles counter-clockwise with up
                        // as positive.
                        touchOffsetY = pivotY - y;

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        // Subtracts the current angle from the start angle, so clockwise finger
                        // motion gives a positive angle, matching setRotation. Starting right of
                        // center (0 degrees) and moving straight below (-90 degrees) gives 90. The
                        // result is truncated to whole degrees.
                        int angle = (int) (Math.toDegrees(Math.atan2(touchOffsetY, touchOffsetX)) - Math.toDegrees(Math.atan2(pivotY - y, x - pivotX)));
                        if (angle < 0) {
                            angle = 360 + angle;
                        }

                        // Adds the swept angle to the rotation at touch-down, reduced modulo 360.
                        rootLayout.setRotation((startRotation + angle) % 360);
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });
    }

    public final ImageView getImageView() {
        return clipartView;
    }

    /**
     *
     * @return return imageview alpha
     */
    public final float getOpacity() {
        // Reads the alpha of the inner clipart view, not of the whole overlay.
        return this.clipartView.getAlpha();
    }

    /**
     * Tints the clipart with the given color.
     *
     * @param color tint color
     */
    public final void setColor(int color) {
        this.clipartView.getDrawable().setColorFilter(null);
        // Each color channel becomes 0.33 times (R+G+B) plus that channel of the tint, and alpha
        // passes through unchanged. A gray pixel of 100,100,100 tinted with 50,0,0 becomes
        // 149,99,99.
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new float[]{
                0.33f, 0.33f, 0.33f, 0, Color.red(color),
                0.33f, 0.33f, 0.33f, 0, Color.green(color),
                0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                0, 0, 0, 1, 0});
        this.clipartView.getDrawable().setColorFilter(colorFilter);
        this.clipartView.setTag(color);
        rootLayout.performLongClick();
    }

    /**
     *
     * @param freeze whether the clipart ignores touch input
     */
    public final void setFreeze(boolean freeze) {
        frozen = freeze;
    }
}
