/*
 * Static helpers for lenient number parsing with defaults, empty and equality checks on char
 * sequences, HTML and keyboard utilities, clock-style and relative time strings, and the distance
 * between two coordinates. The parsers catch every exception and return the given default instead.
 * stringForTime and getTime reuse static buffers that each call resets before writing. Time values
 * are plain seconds or milliseconds, depending on the method.
 */
package norvilia.android.tsou.tuils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class HelpClass {

	public static int toInt(Object tag) {
		return toInt(tag, 0);
	}

	public static int toInt(Object tag, int def) {
		int i;
		try {
			// A null tag throws on toString, and that is caught like any parse error: "12" gives
			// 12, while "1.5" or null gives def.
			i = Integer.parseInt(tag.toString());
		} catch (Exception e) {
			i = def;
		}
		return i;
	}

	public static float toFloat(Object tag) {
		return toFloat(tag, 0.0f);
	}

	public static float toFloat(Object tag, float def) {
		float i;
		try {
			// A null or unparsable tag returns def; "2.5" gives 2.5f.
			i = Float.parseFloat(tag.toString());
		} catch (Exception e) {
			i = def;
		}
		return i;
	}

	public static long toLong(Object tag) {
		return toLong(tag, 0);
	}

	public static long toLong(Object tag, long def) {
		long i;
		try {
			// Same lenient rule for longs: bad or null input returns def.
			i = Long.parseLong(tag.toString());
		} catch (Exception e) {
			i = def;
		}
		return i;
	}

	public static boolean isEmpty(CharSequence cs) {
		// Whitespace counts as content, so " " is not empty.
		return cs == null || cs.toString().equals("");
	}

	public static boolean isNON(CharSequence cs) {
		return !isEmpty(cs);
	}

	/**
	 * True unless some argument is a non-empty CharSequence; arguments of other types are ignored.
	 * isEmpty(null, "", 5) is true, and isEmpty("", "a") is false.
	 */
	public static boolean isEmpty(Object... objs) {
		boolean result = true;
		if (objs == null) {
			return true;
		}

		for (Object obj : objs) {
			if (obj == null) {

			} else if (obj instanceof CharSequence) {
				if (isNON((CharSequence) obj))
					return false;
			}
		}

		return result;
	}

	/**
	 * False when cs is empty or args is null; otherwise true only if no argument equals cs. ("a",
	 * "b", "c") gives true and ("a", "a") gives false.
	 */
	public static boolean isNotEquals(CharSequence cs, CharSequence... args) {
		if (isEmpty(cs) || args == null)
			return false;

		for (CharSequence temp : args) {
			if (cs.equals(temp)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * When cs is null, the result is true only if the args array itself is null. Matching uses
	 * cs.equals, so a String never equals a StringBuilder with the same characters.
	 */
	public static boolean isEqual(CharSequence cs, CharSequence... args) {
		if (cs == null) {
			return args == null;
		}

		if (args == null)
			return false;

		for (CharSequence temp : args) {
			if (cs.equals(temp)) {
				return true;
			}
		}

		return false;
	}

	public static String firstLetterToUpper(String str) {
		char[] array = str.toCharArray();
		// Subtracting 32 maps an ASCII lowercase letter to uppercase, e.g. "name" becomes "Name".
		// The first char must be such a letter, and an empty string throws
		// ArrayIndexOutOfBoundsException.
		array[0] -= 32;
		return String.valueOf(array);
	}

	public static CharSequence html(String html) {
		// Null or "" returns "" without running the HTML parser.
		return isEmpty(html) ? "" : Html.fromHtml(html);
	}

	public static void hideTheKeyboard(Context context, View view) {
		InputMethodManager mInputMethodManger = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token picks the window whose keyboard is hidden.
		mInputMethodManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The Formatter writes into mFormatBuilder, so clearing the builder clears the formatter's
	 * output.
	 */
	private static StringBuilder mFormatBuilder = new StringBuilder();
	private static Formatter mFormatter = new Formatter(mFormatBuilder,
			Locale.getDefault());

	public static String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// Without this reset, earlier output would stay in front. 3,725,000 ms gives 3725 s and
		// "1:02:05", and 65,000 ms gives "01:05".
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format(Locale.getDefault(), "%d:%02d:%02d", hours,
					minutes, seconds).toString();
		} else {
			return mFormatter.format(Locale.getDefault(), "%02d:%02d", minutes,
					seconds).toString();
		}
	}

	public static String getFormatedTime(long time) {
		// Input is in seconds: 3725 gives hour 1, mini 2 and second 5, so "01:02:05". Unlike
		// stringForTime, hours are padded to two digits.
		int hour = ((int) time) / 3600;
		int mini = (int) ((time % 3600) / 60);
		int second = ((int) time) % 60;
		if (hour == 0) {
			return String.format(Locale.getDefault(), "%02d:%02d", mini, second);
		} else {
			return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour,
					mini, second);
		}
	}
	
    private static StringBuffer strBuffer = new StringBuffer();
	public static String getTime() {
		strBuffer.setLength(0);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// Fields are joined without separators, only the minute is zero-padded, and the seconds
		// are not, so 9:05:07 gives "9057".
		strBuffer.append(hour);
		if (minute < 10) {
			strBuffer.append(0).append(minute);
		} else {
			strBuffer.append(minute);
		}
		strBuffer.append(second);
		return strBuffer.toString();
	}

    @SuppressLint("SimpleDateFormat") 
	public static Date getDateByString(String time) {
    	Date date = null;
    	if (time != null){
			// A null time, or text that does not fit this pattern, returns null; parse failures
			// print their stack trace.
			String date_format="yyyy-MM-dd HH:mm:ss";
	    	SimpleDateFormat format=new SimpleDateFormat(date_format);
	    	try {
				date=format.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
		return date;
	} 
    
    public static String getShortTime(Date date){
    	String shortstring = null;
    	if (date != null)
    	{
        	long now = Calendar.getInstance().getTimeInMillis();
        	// Elapsed seconds are compared with strict thresholds of 365 days, one day, one hour
        	// and one minute. 90,000 s gives "1天前", and exactly 3600 s gives "60分前". Anything at
        	// or below 1 s, future dates included, gives "1秒前".
        	long deltime = (now-date.getTime())/1000;
        	if ( deltime > 31536000){
        		shortstring = deltime/31536000+"年前";
        	}else if ( deltime > 86400){
        		shortstring = deltime/86400+"天前";
        	}else if ( deltime > 3600){
        		shortstring = deltime/3600+"小时前";
        	}else if ( deltime > 60){
        		shortstring = deltime/60+"分前";
        	}else if ( deltime > 1){
        		shortstring = deltime+"秒前";
        	}else{
        		shortstring = "1秒前";
        	}
    	}
    	return shortstring;
    }

    public static String getShortTime(long deltime){
    	String shortstring = null;
    	// The argument is an epoch time in milliseconds, and 0 counts as absent and returns null.
    	if(deltime != 0)
    	{
        	long now = Calendar.getInstance().getTimeInMillis();
        	long l = (now-deltime)/1000;
        	if ( l > 31536000){
        		shortstring = l/31536000+"年前";
        	}else if ( l > 86400){
        		shortstring = l/86400+"天前";
        	}else if ( l > 3600){
        		shortstring = l/3600+"小时前";
        	}else if ( l > 60){
        		shortstring = l/60+"分前";
        	}else if ( l > 1){
        		shortstring = l+"秒前";
        	}else{
        		shortstring = "1秒前";
        	}
    	}
    	return shortstring;
    }

	/**
	 * Earth radius in metres used by distance.
	 */
	private static final double R = 6371229.0;
	public static double distance(double lat1, double longt1, double lat2, double longt2) throws Exception {
		double x, y, distance;  
		// Equirectangular approximation, converting degrees to radians with PI/180: x is the
		// east-west span scaled by the cosine of the mean latitude, and y is the north-south span.
		// One degree of longitude on the equator gives about 111,199 m, which becomes 111.20 km.
		x = (longt2-longt1) * Math.PI * R * Math.cos( ((lat1+lat2)/2) * Math.PI / 180) / 180;
		y = (lat2-lat1) * Math.PI * R / 180;
		distance = Math.hypot(x, y);

		distance = distance/1000;
		// US symbols keep the decimal separator as '.', so Double.valueOf can parse the text,
		// which is rounded to two decimals.
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(df.format(distance).toString());
	}
}
