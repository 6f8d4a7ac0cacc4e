/* Stand-in for the android-wheel library (not served by any registry): the items a wheel shows. */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The library's interface has no getItemText; it declares a View-returning getItem instead.
     */
    CharSequence getItemText(int index);
}
