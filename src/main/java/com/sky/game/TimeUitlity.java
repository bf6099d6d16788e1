/*
 * Reports whether now is past midnight, default time zone, of a fixed yyyy-MM-dd date constant; a
 * parse failure yields false.
 */
package com.sky.game;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitlity {
	private static final String data = "2011-11-29";
	
	public static boolean isDateAfter(){
		try {
			Date date1 = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			System.out.println(date1.after(sdf.parse(data)));
			return date1.after(sdf.parse(data));
		} catch (ParseException e) {
			System.out.print(e.getMessage());
		}
		return false;
	}
	
	
}
