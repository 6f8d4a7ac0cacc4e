/* Stand-in for the android-wheel library (not served by any registry): hears the current item change. */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
