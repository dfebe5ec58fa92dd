// Small replacement of the outside kankan wheel widget, built on the platform's NumberPicker.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A wheel of an adapter's items. Listeners hear onScrollingStarted when the user starts moving
 * it and onScrollingFinished when it has come to rest on a new item: at the end of a scroll or
 * fling, or at once for a change made without scrolling (a tap on a neighbour item, typed text).
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                boolean wasIdle = scrollState == SCROLL_STATE_IDLE;
                scrollState = state;
                if (wasIdle && state != SCROLL_STATE_IDLE) {
                    notifyStarted();
                } else if (!wasIdle && state == SCROLL_STATE_IDLE) {
                    notifyFinished();
                }
            }
        });
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only user changes arrive here. While a scroll runs, its end reports the change.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    notifyStarted();
                    notifyFinished();
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        String[] texts = new String[adapter.getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = adapter.getItemText(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length > 0 ? texts : null);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
