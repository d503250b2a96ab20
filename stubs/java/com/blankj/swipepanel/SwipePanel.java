// Stand-in for com.blankj.swipepanel.SwipePanel (blankj swipe-panel, not served by any registry): a
// FrameLayout that wraps a view and watches for a drag that starts within the left edge zone. While
// dragging it draws a circle in the swipe colour with the left drawable, growing with the drag;
// releasing after a full drag (96 dp) calls OnFullSwipeListener.onFullSwipe(LEFT), and the circle
// stays until close(LEFT).
package com.blankj.swipepanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipePanel extends FrameLayout {

    public static final int LEFT = 0;

    /** Called when a swipe from an edge is dragged all the way and released. */
    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float fullDistance;
    private final float radius;
    private int leftEdgeSize;
    private Drawable leftDrawable;
    private OnFullSwipeListener listener;

    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastY;
    private float progress;

    public SwipePanel(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fullDistance = 96 * density;
        radius = 24 * density;
        leftEdgeSize = (int) (16 * density);
        paint.setColor(0xFF000000);
    }

    /** Width in pixels of the zone along the left edge where a swipe may start. */
    public void setLeftEdgeSize(int size) {
        leftEdgeSize = size;
    }

    public void setLeftSwipeColor(int color) {
        paint.setColor(color);
    }

    public void setLeftDrawable(int drawableRes) {
        leftDrawable = drawableRes == 0 ? null : getContext().getDrawable(drawableRes).mutate();
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /** Puts this panel in view's place in its parent and view inside the panel. */
    public void wrapView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, params);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the indicator of a finished swipe away. */
    public void close(int direction) {
        if (direction == LEFT) reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getX() - downX;
                dragging = dragging || dx > touchSlop;
                if (dragging) {
                    progress = Math.max(0f, Math.min(1f, dx / fullDistance));
                    lastY = ev.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!tracking) return false;
                boolean full = dragging && progress >= 1f;
                tracking = false;
                dragging = false;
                if (full && listener != null) {
                    listener.onFullSwipe(LEFT);
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return tracking;
            default:
                return tracking;
        }
    }

    private void start(MotionEvent ev) {
        tracking = ev.getX() <= leftEdgeSize;
        dragging = false;
        downX = ev.getX();
        downY = ev.getY();
    }

    private void reset() {
        tracking = false;
        dragging = false;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress <= 0f) return;
        float cx = -radius + progress * 2 * radius;
        canvas.drawCircle(cx, lastY, radius, paint);
        if (leftDrawable != null) {
            int half = (int) (radius / 2);
            leftDrawable.setBounds((int) cx - half, (int) lastY - half, (int) cx + half, (int) lastY + half);
            leftDrawable.setAlpha((int) (255 * progress));
            leftDrawable.draw(canvas);
        }
    }
}
