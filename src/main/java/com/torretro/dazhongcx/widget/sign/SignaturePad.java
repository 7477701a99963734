package com.torretro.dazhongcx.widget.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名板：按触摸轨迹画笔画到透明底的位图上，可清空、可载入已有签名，并取出签名位图。
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onSigned();

        void onCleared();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;
    private OnSignedListener onSignedListener;
    private boolean touchEnabled = true;
    private boolean empty = true;
    private float lastX;
    private float lastY;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.onSignedListener = listener;
    }

    /**
     * false：只显示，不接收笔画。
     */
    public void setTouchEvent(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(x, y);
                path.lineTo(x, y);
                ensureBitmap().drawPath(path, paint);
                path.reset();
                if (empty) {
                    empty = false;
                    if (onSignedListener != null) {
                        onSignedListener.onSigned();
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (signatureBitmap != null && w > 0 && h > 0) {
            signatureBitmap = Bitmap.createScaledBitmap(signatureBitmap, w, h, true);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }

    private Canvas ensureBitmap() {
        if (signatureBitmap == null) {
            signatureBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
        return signatureCanvas;
    }

    public void clear() {
        path.reset();
        if (signatureBitmap != null) {
            signatureBitmap.recycle();
            signatureBitmap = null;
            signatureCanvas = null;
        }
        invalidate();
        if (!empty) {
            empty = true;
            if (onSignedListener != null) {
                onSignedListener.onCleared();
            }
        }
    }

    /**
     * 载入已有签名，按比例缩放到签名板大小。
     */
    public void setSignatureBitmap(Bitmap bitmap) {
        clear();
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet: kept at its own size until onSizeChanged scales it to the pad.
            signatureBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            signatureCanvas = new Canvas(signatureBitmap);
        } else {
            Canvas canvas = ensureBitmap();
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, signatureBitmap.getWidth(), signatureBitmap.getHeight()), null);
        }
        empty = false;
        if (onSignedListener != null) {
            onSignedListener.onSigned();
        }
        invalidate();
    }

    /**
     * 透明底的签名位图（副本）。
     */
    public Bitmap getTransparentBitmap() {
        return ensureBitmap() == null ? null : signatureBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void release() {
        path.reset();
        if (signatureBitmap != null) {
            signatureBitmap.recycle();
            signatureBitmap = null;
            signatureCanvas = null;
        }
    }
}
