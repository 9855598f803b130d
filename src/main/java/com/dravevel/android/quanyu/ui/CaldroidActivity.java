/*
 * Lets the user pick a single date or a date range on a calendar fragment and sends the choice
 * back to the calling screen. The "state" extra chooses the mode: TICKET accepts one date not
 * before today, EMERGENCY accepts one date not after today, and any other value, such as HOTEL,
 * takes a start date and then an end date. Each tap clears the cells recorded in preDates, updates
 * mStartDate and mEndDate, and calls setDates to mark the new cells. The fragment posts a message
 * to handleris, which on the confirming value writes the dates into the intent and finishes with a
 * result. Optional startDate and endDate extras are passed to setDates before the fragment is
 * shown.
 */
package com.dravevel.android.quanyu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.caldroid.CaldroidFragment;
import com.dravevel.android.quanyu.view.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CaldroidActivity extends FragmentActivity {

	private CaldroidFragment caldroidFragment;
	private CaldroidFragment dialogCaldroidFragment;
	private Date mStartDate = null;
	private Date mEndDate = null;
	/**
	 * Every cell marked by setDates, so that the next tap can reset exactly those cells to white.
	 */
	private ArrayList<Date> preDates = new ArrayList<Date>();
	/**
	 * One of TICKET, HOTEL or EMERGENCY, read from the "state" extra with TICKET (0) as the
	 * default.
	 */
	private int selectState = 0;
	public static int TICKET = 0;
	public static int HOTEL = 1;
	public static int EMERGENCY = 2;

	/**
	 * In the single-date modes only a lone start is marked; in range mode a lone start, or each
	 * day from start to end, gets a start, middle or end background.
	 */
	private void setDates(Date fDate, Date eDate) {
		// Today is restyled on every call, because onSelectDate resets all preDates cells to
		// white, and that may include today.
		setTodayStyle();
		if (selectState == TICKET || selectState == EMERGENCY) {
			if (fDate != null && eDate == null) {
				preDates.add(fDate);
				if (caldroidFragment != null) {
					caldroidFragment.setBackgroundResourceForDate(
							R.mipmap.date_normal, fDate);
					caldroidFragment.setTextColorForDate(android.R.color.white,
							fDate);
				}
			}
			caldroidFragment.refreshView();
		} else {
			if (fDate != null && eDate == null) {
				preDates.add(fDate);
				if (caldroidFragment != null) {
					caldroidFragment.setBackgroundResourceForDate(
							R.mipmap.date_frist, fDate);
					caldroidFragment.setTextColorForDate(android.R.color.white,
							fDate);
				}
			} else if (fDate != null && eDate != null) {
				long daterange = eDate.getTime() - fDate.getTime();
				// The span is rounded to whole days (a clock change makes a day 23 or 25 hours), and
				// both ends are drawn. For example, a span from the 1st to the 3rd gives day 2, and
				// three cells are marked: start, middle and end.
				final long day = Math.round(daterange / (24 * 60 * 60 * 1000.0));
				for (int i = 0; i <= day; i++) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(fDate);
					cal.add(Calendar.DATE, i);
					Date data = cal.getTime();
					preDates.add(data);
					if (caldroidFragment != null) {
						if (i == 0) {
							caldroidFragment.setBackgroundResourceForDate(
									R.mipmap.date_frist, data);
							caldroidFragment.setTextColorForDate(
									android.R.color.white, data);
						} else if (i == day) {
							caldroidFragment.setBackgroundResourceForDate(
									R.mipmap.date_end, data);
							caldroidFragment.setTextColorForDate(
									android.R.color.white, data);
						} else {
							caldroidFragment.setBackgroundResourceForDate(
									R.mipmap.date_normal, data);
							caldroidFragment.setTextColorForDate(
									android.R.color.white, data);
						}
					}
				}
			}
			caldroidFragment.refreshView();
		}

	}

	/**
	 * Gives the current date its own background and dark text.
	 */
	private void setTodayStyle() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 0);
		Date data = cal.getTime();
		if (caldroidFragment != null) {
			caldroidFragment.setBackgroundResourceForDate(R.mipmap.date_today,
					data);
			caldroidFragment.setTextColorForDate(R.color.caldroid_black, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caldroid_activity_main);
		selectState = getIntent().getIntExtra("state", 0);
		// Setup caldroid fragment	
		caldroidFragment = new CaldroidFragment();
		caldroidFragment.setHandler(handleris);
		// If activity is recovered from rotation
		if (savedInstanceState != null) {
			// After a rotation the fragment takes back the state saved in onSaveInstanceState
			// under the same key.
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");

		}
		// Setup arguments
		else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so January is stored as 0 + 1 = 1.
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", false);
			caldroidFragment.setArguments(args);
		}



		Intent intent = this.getIntent();
		// Both extras are needed; if either date fails to parse, no range is marked.
		if (Utils.isnotNull(intent.getStringExtra("startDate")) && Utils.isnotNull(intent.getStringExtra("endDate"))) {
			try {
				mStartDate = DateUtil
						.str2Date("yyyy-MM-dd", intent.getStringExtra("startDate"));
				mEndDate = DateUtil
						.str2Date("yyyy-MM-dd", intent.getStringExtra("endDate"));
				setDates(mStartDate, mEndDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			setTodayStyle();
		}

		FragmentTransaction t = getSupportFragmentManager()
				.beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();

		final CaldroidListener listener = new CaldroidListener() {


			@Override
			public void onSelectDate(Date date, View view) {
				// The previous marks are cleared before any check, and the list is then replaced
				// so that it records only the new marks.
				int size = preDates.size();
				for (int i = 0; i < size; i++) {
					if (caldroidFragment != null) {
						caldroidFragment.setBackgroundResourceForDate(R.color.white, preDates.get(i));
						caldroidFragment.setTextColorForDate(R.color.caldroid_black, preDates.get(i));
					}
				}
				preDates = new ArrayList<Date>();
				if (selectState == EMERGENCY) {
					if (isTodayAfter(date)) {
						ShowToast.showText("所选日期不能大于今天！");
					} else {
						mStartDate = date;
						mEndDate = null;
						setDates(date, null);
					}
				} else {
					if (isTodayBefore(date)) {
						ShowToast.showText("所选日期不能小于今天！");
					} else {
						if (selectState == TICKET) {
							mStartDate = date;
							mEndDate = null;
							setDates(date, null);
						} else {
							// In range mode a tap after a complete range starts a new one; with
							// only a start, a tap on or before it moves the start, and a later tap
							// sets the end. For example, with a start on the 5th, tapping the 3rd
							// moves the start to the 3rd, and tapping the 8th marks the 5th to the
							// 8th.
							if (mStartDate != null && mEndDate != null) {
								mStartDate = date;
								mEndDate = null;
								setDates(date, null);
							} else if (mStartDate != null) {
								if (isFristBig(mStartDate, date)) {
									mStartDate = date;
									setDates(date, null);
								} else {
									mEndDate = date;
									setDates(mStartDate, date);
								}
							} else {
								mStartDate = date;
								setDates(date, null);
							}
						}
					}
				}
			}

			@Override
			public void onChangeMonth(int month, int year) {
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				if (caldroidFragment.getLeftArrowButton() != null) {
				}
			}
		};

		// Setup listener
		caldroidFragment.setCaldroidListener(listener);

	}

	/**
	 * 判断日期大小
	 * 
	 * @param date
	 *            传入判断的日期
	 */
	private boolean isTodayBefore(Date date) {
		// Today is rebuilt by parsing the formatted current date with a date-only pattern, which
		// drops the time of day; the method returns true only for a date earlier than that
		// midnight.
		String tt = DateUtil.convertDateToString(new Date());
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		Date today = null;
		try {
			today = sim.parse(tt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (today.getTime() - date.getTime() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true only for a date later than midnight today, found in the same way as in
	 * isTodayBefore.
	 */
	private boolean isTodayAfter(Date date) {
		String tt = DateUtil.convertDateToString(new Date());
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		Date today = null;
		try {
			today = sim.parse(tt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (today.getTime() - date.getTime() < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断日期大小
	 * 
	 * @param fdate
	 *            前面的日期
	 * @param fstartDate
	 *            后面的日期
	 */
	private boolean isFristBig(Date fdate, Date fstartDate) {
		long first = fdate.getTime();
		long next = fstartDate.getTime();
		// Equal times count as "bigger", so tapping the start date again keeps it as the start
		// instead of making a one-day range.
		if (first - next >= 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (caldroidFragment != null) {
			// Saved under the key that onCreate restores from after a rotation.
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}

		if (dialogCaldroidFragment != null) {
			dialogCaldroidFragment.saveStatesToKey(outState,
					"DIALOG_CALDROID_SAVED_STATE");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private Handler handleris = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Concatenating with an empty string turns a missing value into the text "null", so
			// the comparison below never runs on a null reference.
			String one = msg.getData().get("msg") + "";
			// 确认选择日期后返回结果
			if (one.trim().equals(32156520 + "")) {
				// The single-date modes return only the start date, in date-only form; the range
				// mode also needs an end and returns both as month-day text, as long values, and
				// with the day count between them.
				if (Utils.isnotNull(DateUtil.convertDateToString(mStartDate)) && (selectState == TICKET || selectState == EMERGENCY)) {
					Intent intent = getIntent();
					intent.putExtra("startDate", DateUtil.convertDateToStringOnlyYMD(mStartDate));
					setResult(552140, intent);
					CaldroidActivity.this.finish();
				} else if (Utils.isnotNull(DateUtil.convertDateToString(mStartDate)) && Utils.isnotNull(DateUtil.convertDateToString(mEndDate))) {
					try {
						int dayNum = DateUtil.daysBetween(mStartDate, mEndDate);
						Intent intent = getIntent();
						intent.putExtra("startDate", DateUtil.convertDateToString(mStartDate, "MM-dd"));
						intent.putExtra("endDate", DateUtil.convertDateToString(mEndDate, "MM-dd"));
						intent.putExtra("arrivalDate", DateUtil.convertDateToLong(mStartDate));
						intent.putExtra("departureDate", DateUtil.convertDateToLong(mEndDate));
						intent.putExtra("dayNum", dayNum);
						setResult(552140, intent);
						CaldroidActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Reached when no usable date has been chosen for the current mode; the screen
					// stays open.
					ShowToast.showText("请选择日期");
				}
			}
		}
	};
}
