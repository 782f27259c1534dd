/*
 * Collects a freehand signature: each touch event extends one shared Path, onDraw strokes it with
 * a fixed black paint, and getBitmap renders the view onto a white bitmap. ClearCanvas empties the
 * path and resets the flag that isSignaturePerformed reports, so callers can tell whether anything
 * was drawn since the last clear.
 */
package uems.biowaste.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view the user signs on with a finger: it draws the touch path and hands it on as a bitmap.
 */
public class CaptureSignatureView extends View {

    /**
     * Holds every stroke since the last ClearCanvas; a DOWN event starts a new contour in it, so
     * separate strokes are not joined.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint();
    private boolean signaturePerformed;

    public CaptureSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else {
            path.lineTo(event.getX(), event.getY());
        }
        // Set on any touch event, including a lone DOWN, so a tap with no movement still counts as
        // signed.
        signaturePerformed = true;
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events that follow keep arriving
        // at this view.
        return true;
    }

    public void ClearCanvas() {
        path.reset();
        signaturePerformed = false;
        invalidate();
    }

    public boolean isSignaturePerformed() {
        return signaturePerformed;
    }

    public Bitmap getBitmap() {
        // Clamped to at least 1 by 1 because createBitmap rejects a zero width or height, which a
        // view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first because a new ARGB_8888 bitmap is transparent, and the stroke
        // would otherwise sit on no background.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }
}
