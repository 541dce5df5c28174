/*
 * Records finger strokes into one Path, which both onDraw and the bitmap export draw with the same
 * 3 dp black paint. A touch-down starts a new subpath and each move adds a smoothed curve. The
 * first finger-up since creation or the last clear marks the pad signed and notifies the listener
 * once. clear empties the path and always reports unsigned.
 */
package com.taldatec.wallet.view.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名板：记录手指笔迹，可导出透明背景的签名图片
 */
public class SignaturePad extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    /**
     * The previous touch point; each move curves from here toward the midpoint to the new point.
     */
    private float lastX, lastY;
    /**
     * Stays true across later strokes, so onSigned fires only once until clear.
     */
    private boolean signed = false;
    private SignedListener onSignedListener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setOnSignedListener(SignedListener onSignedListener) {
        this.onSignedListener = onSignedListener;
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
        if (onSignedListener != null) {
            onSignedListener.onUnsigned();
        }
    }

    public Bitmap getTransparentSignatureBitmap() {
        // Sized to the view, so the view must be laid out first; a zero width or height makes
        // createBitmap throw. The bitmap starts transparent and holds only the strokes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            getParent().requestDisallowInterceptTouchEvent(true);
            // Each stroke starts a new subpath, so it is not joined to the previous stroke.
            path.moveTo(x, y);
            break;
        // For a last point (0,0) and a new point (10,20), the curve uses (0,0) as control and ends
        // at (5,10); the next move continues from there.
        case MotionEvent.ACTION_MOVE:
            // 取中点做二次曲线，笔迹更平滑
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            break;
        case MotionEvent.ACTION_UP:
            // A straight segment closes the gap from the last midpoint to the point where the
            // finger lifted.
            path.lineTo(x, y);
            if (!signed) {
                signed = true;
                if (onSignedListener != null) {
                    onSignedListener.onSigned();
                }
            }
            break;
        default:
            // Unhandled actions are not consumed and leave lastX and lastY unchanged.
            return false;
        }
        // Saved after the switch so the next move curves from this point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
