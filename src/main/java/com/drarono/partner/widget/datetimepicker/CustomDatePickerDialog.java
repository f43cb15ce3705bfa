/*
 * A lazily built date-and-hour picker dialog with four cyclic wheels for year, month, day and
 * hour. The caller calls showDesignationTimePicker with a target TextView and year, month and day
 * strings; that builds the dialog once, positions the wheels and shows it. Scroll and change
 * listeners on every wheel call updateStatus. updateStatus resizes the day wheel to the selected
 * month, counting leap-year Februaries, and rebuilds the preview text through getDate. On confirm,
 * the last text and milliseconds computed by getDate are written into the bound TextView.
 */
package com.drarono.partner.widget.datetimepicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.tool.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择对话框
 */
public class CustomDatePickerDialog {
	/**
	 * 月数组
	 */
	private static final String YEAR_ARRAY[] = { "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12" };
	/**
	 * 小时数组
	 */
	private static final String HOURS_ARRAY[] = { "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
			"16", "17","18","19","20","21","22","23","00"};
	/**
	 * Day label arrays cached per month length (31, 30, 29, 28) and built on first use by
	 * getDayArray, so switching months reuses the same arrays.
	 */
	private String arrays31[];
	private String arrays30[];
	private String arrays29[];
	private String arrays28[];
	/**
	 * Day labels for the currently selected month; getDayByMonth replaces it and updateStatus
	 * pushes it into daysAdapter.
	 */
	private String curDayArray[];
	private LinearLayout dialogParent;
	private TextView btn_datepicker_confirm;
	private TextView btn_datepicker_cancle;
	private TextView tv_datepicker_selected;
	private static final int defaultDays = 31;
	private WheelView wheelYear;
	private WheelView wheelMonth;
	private WheelView wheelDay;
	private WheelView wheelHours;
	NumericWheelAdapter daysAdapter;
	/**
	 * Preview text shown in the dialog, ending with the weekday; rebuilt on each getDate call.
	 */
	StringBuilder sbToShow = new StringBuilder();
	/**
	 * Text written to the bound TextView on confirm; overwritten by each getDate call.
	 */
	StringBuilder sbToReturn = new StringBuilder();
	/**
	 * Epoch milliseconds of the selected date and hour; stays -1 until getDate first runs.
	 */
	long ymdHmillions = -1;
	private TextView bindText;
	/**
	 * Indexed by month wheel position 0 to 11; the February entry is never read, because
	 * getDayByMonth handles position 1 separately.
	 */
	private int[] daysLength = new int[] { 31, 29, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };

	Activity activity;

	private Dialog dateDialog;

	public CustomDatePickerDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Init dialog and wheels
	 */
	private void getDatePicker() {

		// The dialog and wheels are built only once; later calls reuse them, so the hour wheel
		// keeps its last position.
		if (dateDialog == null) {
			dateDialog = new Dialog(activity, R.style.dialog);
			dateDialog.setContentView(R.layout.datepicker_dialog);
			dialogParent = (LinearLayout) dateDialog.findViewById(R.id.rl_dialog);
			ViewGroup.LayoutParams par = dialogParent.getLayoutParams();
			// The dialog width is 90% of the screen width; for example, 1080 px gives 972 px.
			par.width = DraroNoPartnerApplication.getInstance().getDisplayParams().widthPixels * 9 / 10;
			dialogParent.setLayoutParams(par);
			// Starts at 31 days so the day wheel can hold any day before updateStatus sets the
			// real month length.
			curDayArray = getDayArray(defaultDays);
			tv_datepicker_selected = (TextView) dateDialog
					.findViewById(R.id.tv_datepicker_selected);
			btn_datepicker_confirm = (TextView) dateDialog
					.findViewById(R.id.btn_datepicker_confirm);
			btn_datepicker_cancle = (TextView) dateDialog
					.findViewById(R.id.btn_datepicker_cancle);
			wheelYear = initWheel(R.id.passw_1, new NumericWheelAdapter(
					getYearArray(), NumericWheelAdapter.YEAR));
			wheelMonth = initWheel(R.id.passw_2, new NumericWheelAdapter(
					YEAR_ARRAY, NumericWheelAdapter.MONTH));
			// The hour wheel runs from 01 to 23 and then 00, so index 0 is 01 and midnight is the
			// last index.
			wheelHours = initWheel(R.id.passw_4, new NumericWheelAdapter(
					HOURS_ARRAY, NumericWheelAdapter.HOURS));
			// Kept as a field because updateStatus swaps its array whenever the month or year
			// changes.
			daysAdapter = new NumericWheelAdapter(curDayArray,
					NumericWheelAdapter.DAY);

			wheelDay = initWheel(R.id.passw_3, daysAdapter);

			btn_datepicker_confirm.setOnClickListener(click);
			btn_datepicker_cancle.setOnClickListener(click);
			// Fills the preview and computes sbToReturn and ymdHmillions, so confirming without
			// scrolling still has values.
			updateStatus();
		}
	}
	/**
	 * 传值显示日期选择器
	 * @param bindText
	 * @param date    年、月、日字符串数组
	 */
	public void showDesignationTimePicker(TextView bindText,String[] date)
	{
		this.bindText = bindText;
		// Must run before setDesignationTime, because the wheels are null until the dialog is
		// built.
		getDatePicker();
		setDesignationTime(date);
		showDatePicker();
	}
	/**
	 * 按照传过来的时间进行设置时间滚轮
	 * @param date
	 */
	private void setDesignationTime(String[] date) {
		// Year index i stands for year 2000+i, so the year is offset by 2000; for example,
		// {"2030","3","15"} gives year index 30, month index 2 and day index 14. The hour wheel is
		// left unchanged.
		wheelYear.setCurrentItem(Integer.valueOf(date[0])-2000);
		wheelMonth.setCurrentItem(Integer.valueOf(date[1])-1);
		wheelDay.setCurrentItem(Integer.valueOf(date[2])-1);
		
	}

	private void showDatePicker() {
		try {
			dateDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissDatePicker() {
		try {
			if (dateDialog != null)
				dateDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确定和取消按钮的监听事件
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Matches by view identity; any other clicked view is treated as confirm.
			if (btn_datepicker_cancle == view) {
				dismissDatePicker();
			} else {
				bindText.setText(sbToReturn.toString());
				// The tag holds the milliseconds as a decimal string, or "-1" if none were
				// computed.
				bindText.setTag(""+ymdHmillions);
				dismissDatePicker();
			}
		}
	};

	/**
	 * Set while a wheel is scrolling, so that updateStatus runs once when the scroll ends instead
	 * of on every item change.
	 */
	private boolean wheelScrolled = false;
	/**
	 * 滚动监听
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
		}
	};
	/**
	 * 滚动改变监听
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only changes reported while no scroll is in progress refresh the dialog immediately.
			if (!wheelScrolled) {
				updateStatus();
			}
		}
	};

	/**
	 * 返回时间所在月份的天数
	 * 
	 * @param days
	 * @return
	 */
	private String[] getDayArray(int days) {
		// Stays null for any count other than 28 to 31; the callers pass only such values.
		String[] arrays = null;
		if (days == 31) {
			if (arrays31 == null) {
				arrays31 = new String[days];
				for (int i = 0; i < arrays31.length; i++) {
					// Pads single digits to two characters: i=0 gives "01" and i=9 gives "10".
					if (i < 9) {
						arrays31[i] = "0" + (i + 1);
					} else {
						arrays31[i] = "" + (i + 1);
					}
				}
			}
			arrays = arrays31;
		} else if (days == 30) {
			if (arrays30 == null) {
				arrays30 = new String[days];
				for (int i = 0; i < arrays30.length; i++) {
					if (i < 9) {
						arrays30[i] = "0" + (i + 1);
					} else {
						arrays30[i] = "" + (i + 1);
					}
				}
			}
			arrays = arrays30;
		} else if (days == 29) {
			if (arrays29 == null) {
				arrays29 = new String[days];
				for (int i = 0; i < arrays29.length; i++) {
					if (i < 9) {
						arrays29[i] = "0" + (i + 1);
					} else {
						arrays29[i] = "" + (i + 1);
					}
				}
			}
			arrays = arrays29;
		} else if (days == 28) {
			if (arrays28 == null) {
				arrays28 = new String[days];
				for (int i = 0; i < arrays28.length; i++) {
					if (i < 9) {
						arrays28[i] = "0" + (i + 1);
					} else {
						arrays28[i] = "" + (i + 1);
					}
				}
			}
			arrays = arrays28;
		}
		return arrays;
	}

	/**
	 * 返回年份数组，最小数为2000
	 * 
	 * @return
	 */
	private String[] getYearArray() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		Date curDate = new Date();
		// The list runs from 2000 up to the current year plus 100, so index i is year 2000+i; the
		// clamp keeps the span from going negative.
		int year = Integer.valueOf(dateFormat.format(curDate)) + 100;
		if (year < 2000) {
			year = 2000;
		}
		int span = year - 2000;
		String[] array = new String[span + 1];

		for (int i = 0; i < array.length; i++) {
			array[i] = "" + (i + 2000);
		}
		return array;
	}

	/**
	 * 更新dialog中的文本信息，并刷新相关组件的布局
	 */
	private void updateStatus() {
		// The order matters: choose the day array from the month and year, give it to the adapter
		// and redraw the day wheel, then read the texts in getDate.
		int position = wheelMonth.getCurrentItem();
		getDayByMonth(position);
		daysAdapter.setArray(curDayArray);
		wheelDay.localInvalidate();
		tv_datepicker_selected.setText(getDate());
	}

	/**
	 * 判斷是否是闰年
	 * 
	 * @param checkNum
	 * @return
	 */
	private boolean adjustYear(int checkNum) {
		boolean currentYear = false;
		// checkNum is the year wheel index. Gregorian rules apply, so index 100 (year 2100)
		// gives February 28 days.
		int sum = checkNum + 2000;
		// Gregorian leap-year test on the real year; for example, index 24 gives 2024, which is a
		// leap year.
		if (sum % 4 == 0 && (sum % 100 != 0 || sum % 400 == 0)) {
			currentYear = true;
		} 
		return currentYear;
	}
	/**
	 * 根据月份取出对应的天最大长度
	 * @param position
	 */
	private void getDayByMonth(int position) {
		// Position 1 is February, because month positions start at 0.
		if (position == 1) {
			// 表面是二月
			if (adjustYear(wheelYear.getCurrentItem())) {
				// 是闰年
				curDayArray = getDayArray(29);
			} else {
				curDayArray = getDayArray(28);
			}
		} else {
			// For example, position 3 (April) reads daysLength[3] = 30.
			curDayArray = getDayArray(daysLength[position]);
		}

	}
	/**
	 * 初始化滚轮wheel
	 * @param id
	 * @param adapter
	 * @return
	 */
	private WheelView initWheel(int id, NumericWheelAdapter adapter) {
		WheelView wheel = (WheelView) dateDialog.findViewById(id);
		wheel.setAdapter(adapter);
		// Every wheel starts at index 0 and gets both listeners, so any of the four wheels can
		// trigger updateStatus.
		wheel.setCurrentItem(0);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		return wheel;
	}

	/**
	 * 返回年月日的选中的文本信息
	 * 
	 * @return
	 */
	private String getDate() {
		String year = wheelYear.getCurrentContent();
		// 选中的月
		String month;
		// The month text comes from the index, not the label: index 2 gives "03" and index 10
		// gives "11".
		int selectedMonth = wheelMonth.getCurrentItem();
		if (selectedMonth + 1 < 10) {
			month = 0 + "" + (wheelMonth.getCurrentItem() + 1);
		} else {
			month = String.valueOf((wheelMonth.getCurrentItem() + 1));
		}
		// 选中的日期
		String day;
		// Labels from getDayArray are already two characters; the padding only affects
		// one-character content.
		if (wheelDay.getCurrentContent().length() == 1) {
			day = 0 + "" + wheelDay.getCurrentContent();
		} else {
			day = wheelDay.getCurrentContent();
		}
		//选中的时间
		String hour;
		if (wheelHours.getCurrentContent().length() == 1) {
			hour = 0 + "" + wheelHours.getCurrentContent();
		} else {
			hour = wheelHours.getCurrentContent();
		}
		// The plain "yyyy/MM/dd" string goes to both TimeUtil calls, once with the hour appended;
		// the weekday is appended only afterwards, so those calls never see it.
		sbToShow.delete(0, sbToShow.length()).append(year + "/").append(month+"/")
				.append(day);
		ymdHmillions = TimeUtil.getYMDHmillions(sbToShow.toString()+" "+hour);
		String week = TimeUtil.getWeekByDate(sbToShow.toString());
		sbToShow.append("    " + week);
		// Builds year年MM月dd日 followed by two spaces and HH:00, which confirm writes to the bound
		// TextView.
		sbToReturn.delete(0, sbToReturn.length()).append(year + "年")
				.append(month + "月").append(day + "日  ").append(hour+":00");
		
		return sbToShow.toString();
	}
}
