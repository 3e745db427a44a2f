/*
 * Builds and shows a date-and-time picker dialog. The dialog starts at a parsed initial value and,
 * when the positive button is pressed, writes the chosen moment back into an EditText in the same
 * pattern. The constructor stores the activity and the initial text; dateTimePicKDialog parses
 * that text, fills both pickers and returns the dialog already shown.
 */
package com.ixtezo.huntingjob_b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：从initDateTime开始，确定后把"yyyy年MM月dd日 HH:mm"写入输入框
 */
public class DateTimePickDialogUtil {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		final Calendar calendar = Calendar.getInstance();
		try {
			// initDateTime has to follow the same pattern as format, because the parsed value
			// seeds both pickers.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// An unreadable start value starts the picker at the current time.
		}
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.date_time_pick_dialog_util, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The picker is put in 24-hour mode so that HOUR_OF_DAY values 0 to 23 map straight onto
		// it.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Calendar and DatePicker both count months from zero, so getMonth passes
						// through unchanged. Seconds left over in the calendar never show, because
						// the pattern stops at minutes.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// Hour 9 and minute 5 are written as 09:05, because HH and mm pad to two
						// digits.
						inputDate.setText(format.format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
