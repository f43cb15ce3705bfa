package com.drarono.partner.widget.datetimepicker;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	/** Date types */
	public static final int YEAR = 1;
	public static final int MONTH = 2;
	public static final int DAY = 3;
	public static final int HOURS = 4;

	/** The wheel items */
	private String[] array;
	private int dateType = -1;
	/**
	 * Constructor
	 * 
	 * @param array
	 *            the wheel items
	 * @param dateType
	 *            the date type of the wheel
	 */
	public NumericWheelAdapter(String[] array, int dateType) {
		// The array is held by reference and replaced through setArray.
		this.array = array;
		this.dateType = dateType;
	}

	public void setArray(String[] array) {
		this.array = array;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return array[index];
		} else if (dateType == DAY) {
			System.out.println("index:" + index);
			System.out.println("array:" + array.length);
			return "" + (index - array.length + 1);
		}

		return null;
	}

	public int getItemsCount() {
		return array.length;
	}

	@Override
	public int getMaximumLength() {
		// The last item is taken as the widest, plus one; "31" gives 3. An empty array throws.
		return array[array.length - 1].length() + 1;
	}
}
