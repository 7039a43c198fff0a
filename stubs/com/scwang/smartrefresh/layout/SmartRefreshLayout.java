// Stand-in for SmartRefreshLayout 1.x (not served): pull-down-to-refresh around one content child, with header, states and listeners.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * SmartRefreshLayout also offers pull-up loading with a footer and takes part in nested scrolling,
 * but this stub only pulls the header down by intercepting touches, so it never calls onLoadMore
 * or the footer callbacks.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int headerHeight;
    private final int maxDrag;
    private final int touchSlop;
    private RefreshHeader header;
    private View content;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private ValueAnimator animator;
    private boolean dragging;
    private boolean autoPending;
    private float downY;
    private float touchX = 0.5f;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (100 * getResources().getDisplayMetrics().density);
        maxDrag = headerHeight * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (header == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new BezierRadarHeader(getContext()));
        }
    }

    public RefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header.getView());
        header = refreshHeader;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (primaryColors != null) header.setPrimaryColors(primaryColors);
        header.onMoving(offset, headerHeight, touchX, state);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (header != null) header.setPrimaryColors(primaryColors);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None || autoPending) return false;
        autoPending = true;
        handler.postDelayed(() -> {   // as the library: 400 ms before attach, then the 300 ms header animation
            autoPending = false;
            if (state == RefreshState.None && !dragging) startRefreshing();
        }, isAttachedToWindow() ? 300 : 700);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::finishRefresh);
            return this;
        }
        if (state == RefreshState.Refreshing) {
            // SmartRefreshLayout keeps RefreshFinish for as long as the header's onFinish asks, so
            // the header can show its finish animation. This stub goes to None at once and starts
            // retracting in the same call.
            setState(RefreshState.RefreshFinish);
            if (multiListener != null) multiListener.onHeaderFinish(header, true);
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight);
        if (multiListener != null) multiListener.onHeaderStartAnimator(header, headerHeight, maxDrag);
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiListener != null) multiListener.onRefresh(this);
    }

    private void setState(RefreshState newState) {
        if (newState == state) return;
        RefreshState old = state;
        state = newState;
        if (header != null) header.onMoving(offset, headerHeight, touchX, state);
        if (multiListener != null) multiListener.onStateChanged(this, old, newState);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (content != null) content.setTranslationY(newOffset);
        if (header != null) header.onMoving(newOffset, headerHeight, touchX, state);
        if (multiListener != null) {
            multiListener.onHeaderMoving(header, dragging, newOffset / (float) headerHeight, newOffset, headerHeight, maxDrag);
        }
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private boolean canPull(MotionEvent ev) {
        return state == RefreshState.None && ev.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && canPull(ev)) {
            dragging = true;
            downY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev)) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging) {
                    if (animator != null) animator.cancel();
                    touchX = getWidth() > 0 ? ev.getX() / getWidth() : 0.5f;
                    int o = (int) Math.max(0, Math.min(maxDrag, (ev.getY() - downY) / 2));
                    setState(o >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveTo(o);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        if (multiListener != null) multiListener.onHeaderReleased(header, headerHeight, maxDrag);
                        startRefreshing();
                    } else {
                        setState(RefreshState.PullDownCanceled);
                        setState(RefreshState.None);
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
