package com.lanveria.customer.service.widget.wheel;

/**
 * Hears a wheel's drag begin and the wheel settle on an item.
 */
public interface WheelChangeListener {

	void onChangeStarted(WheelView wheel);

	void onChangeFinished(WheelView wheel);
}
