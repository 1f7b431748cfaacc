/*
 * Builds a full-screen overlay through chained setters; show() then attaches it to the activity's
 * decor view. On each layout pass it measures the target's position relative to the overlay, grows
 * that box by the padding to form the hole, and places the guide layout according to the chosen
 * gravity. onDraw fills everything outside the hole and strokes the hole's outline. setTargetView
 * and setGuideLayout are needed before show, since layout reads both target and guideLayout.
 */
package com.FenteTec.Pokemon.CustomClass.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide laid over the whole screen: it dims everything but the target view, which shows through
 * a hole (an oval or a rounded rectangle, with padding and a border), and places a guide layout
 * below, above or in the middle of it. A touch outside the guide layout's controls hides the guide
 * and goes to the outside-touch listener, whose answer decides whether it goes on to the views under
 * the guide.
 */
public class GuideView extends FrameLayout {
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View target, guideLayout;
    private int bgColor, borderColor, gravity;
    private float padding, radius;
    private boolean oval;
    private OnTouchListener outsideTouchListener;

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout skips onDraw by default; without this line neither the shade nor the border
        // would be drawn.
        setWillNotDraw(false);
    }

    public static GuideView init(Activity activity) {
        return new GuideView(activity);
    }

    public GuideView setTargetView(View target) {
        this.target = target;
        return this;
    }

    public GuideView setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public GuideView setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public GuideView setPadding(float padding) {
        this.padding = padding;
        return this;
    }

    public GuideView setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public GuideView setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /** Shows the layout below (Gravity.BOTTOM), above (Gravity.TOP) or in the middle of the target. */
    public GuideView setGuideLayout(int layoutId, int gravity) {
        // Clearing first means a repeated call leaves only the newest guide layout as a child.
        removeAllViews();
        this.gravity = gravity;
        // Inflating against this view with attachToRoot false gives the layout FrameLayout params;
        // addView then adds it exactly once.
        guideLayout = LayoutInflater.from(activity).inflate(layoutId, this, false);
        addView(guideLayout);
        return this;
    }

    public GuideView setOutSideTouchHideListener(OnTouchListener listener) {
        outsideTouchListener = listener;
        return this;
    }

    public void setViewClickListener(int id, OnClickListener listener) {
        // The id is looked up only inside the guide layout, so setGuideLayout has to come first.
        guideLayout.findViewById(id).setOnClickListener(listener);
    }

    public void show() {
        // The parent check stops a second show from adding the overlay twice; requestLayout
        // recomputes the hole in case the target has moved.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    public void hide() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2], at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        // Subtracting the overlay's window position from the target's puts the hole in the
        // overlay's own coordinates. For example, a 100x50 target at (40, 300), an overlay at (0,
        // 0) and padding 10 give the hole (30, 290, 150, 360).
        hole.set(at[0] - own[0] - padding, at[1] - own[1] - padding,
                at[0] - own[0] + target.getWidth() + padding, at[1] - own[1] + target.getHeight() + padding);
        if (gravity == Gravity.BOTTOM) {
            guideLayout.setY(hole.bottom);
        } else if (gravity == Gravity.TOP) {
            // The guide layout's height from this pass puts its bottom edge on the hole's top.
            guideLayout.setY(hole.top - guideLayout.getHeight());
        } else {
            guideLayout.setY((getHeight() - guideLayout.getHeight()) / 2f);
        }
        // X starts at the hole's left edge but is clamped to keep the layout within the overlay's
        // width, and never below 0.
        guideLayout.setX(Math.max(0, Math.min(hole.left, getWidth() - guideLayout.getWidth())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path shade = new Path();
        // With EVEN_ODD, the area inside both the full rectangle and the hole counts as outside,
        // so the hole is left unfilled.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (oval) shade.addOval(hole, Path.Direction.CW);
        else shade.addRoundRect(hole, radius, radius, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawPath(shade, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(borderColor);
        if (oval) canvas.drawOval(hole, paint);
        else canvas.drawRoundRect(hole, radius, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the overlay; with no listener, and for every other action, the
        // event is consumed by returning true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
            if (outsideTouchListener != null) return outsideTouchListener.onTouch(this, event);
        }
        return true;
    }
}
