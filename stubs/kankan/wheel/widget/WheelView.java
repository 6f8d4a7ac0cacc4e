/*
 * Stand-in for the android-wheel library's wheel picker (not served by any registry): own code. It draws the visible
 * rows as plain text with the current one in bold; a vertical drag moves the current item one row at a time.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Releasing the finger only ends the drag here, with no fling or settling animation, so the wheel
 * stops on whatever row the last move reached; the real android-wheel WheelView keeps scrolling
 * after a fling and then settles on the nearest item.
 */
public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        float h = itemHeight();
        for (int row = 0; row < visibleItems; row++) {
            CharSequence text = viewAdapter.getItemText(currentItem - visibleItems / 2 + row);
            if (text != null) {
                boolean current = row == visibleItems / 2;
                paint.setColor(current ? Color.BLACK : Color.GRAY);
                paint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                canvas.drawText(text.toString(), getWidth() / 2f, h * row + h * 0.65f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int rows = (int) ((lastY - event.getY()) / itemHeight());
            if (rows != 0 && viewAdapter != null) {
                lastY = event.getY();
                setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows)));
            }
        }
        return true;
    }
}
