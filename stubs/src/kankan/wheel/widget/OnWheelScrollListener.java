// Small replacement of the outside kankan wheel widget: the scrolling listener WheelView reports to.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
