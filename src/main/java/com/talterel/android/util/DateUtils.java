/*
 * Converts between strings and Dates with SimpleDateFormat patterns and gives today's day or month
 * as text. getMaintainDate returns the date 14 days after a yyyy-MM-dd string.
 */
package com.talterel.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    
	public static Date strToDate(String style, String date) {
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		Date d;
		try {
			// On a parse failure the stack trace is printed and the current time is returned, so
			// callers never get null.
			d = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			d = new Date();
		}
		return d;
	}
	
	public static String dateToStr(String style, Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		return formatter.format(date);
	}
	
	public static String getDay(){
		SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
		Date dNow = new Date();
		return ft1.format(dNow);
	}

	public static String getMonth() {
		SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM");
		Date dNow = new Date();
		return ft1.format(dNow);
	}

	public static String getMaintainDate(String createDate) {
		String[] dateArray = createDate.split("-");
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one. The input needs three
		// dash-separated numbers or this throws. The time of day stays at now, but the output
		// format drops it.
		calendar.set(Integer.valueOf(dateArray[0]),
				Integer.valueOf(dateArray[1]) - 1,
				Integer.valueOf(dateArray[2]));
		// Adding days rolls over month and year, e.g. day 20 of a 30-day month becomes day 4 of
		// the next month.
		calendar.add(Calendar.DAY_OF_YEAR, 14);

		SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
		return ft1.format(calendar.getTime());
	}
}
