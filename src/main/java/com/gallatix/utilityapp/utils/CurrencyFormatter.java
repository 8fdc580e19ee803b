package com.gallatix.utilityapp.utils;

import android.app.Activity;
import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats amounts, dates and digits for display, and checks what the user types (email, Emirates
 * ID, phone numbers, password). Numbers always use Western digits and a '.' separator until
 * localizeDigits is applied.
 */
public class CurrencyFormatter {

	private static CurrencyFormatter instance;

	private static final String ARABIC_DIGITS = "\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669";

	// WCF JSON dates, e.g. "/Date(1462046400000+0400)/"
	private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	public static synchronized CurrencyFormatter getInstance() {
		if (instance == null) {
			instance = new CurrencyFormatter();
		}
		return instance;
	}

	/** Two decimals at least, a third only when it is not zero (tariff rates such as 0.067). */
	public String formatAmount(double amount) {
		return new DecimalFormat("0.00#", new DecimalFormatSymbols(Locale.US)).format(amount);
	}

	public String formatAmount(String amount) {
		return formatAmount(Double.parseDouble(amount));
	}

	/** Rounds to two decimals, half up. */
	public double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/** A card number as the backend stores it: any Arabic-Indic digits turned into Western ones. */
	public String format(String cardNumber) {
		StringBuilder sb = new StringBuilder(cardNumber);
		for (int i = 0; i < sb.length(); i++) {
			int digit = ARABIC_DIGITS.indexOf(sb.charAt(i));
			if (digit >= 0) {
				sb.setCharAt(i, (char) ('0' + digit));
			}
		}
		return sb.toString();
	}

	/** The same text with Arabic-Indic digits, for the Arabic screens. */
	public String localizeDigits(String text) {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.setCharAt(i, ARABIC_DIGITS.charAt(c - '0'));
			}
		}
		return sb.toString();
	}

	/**
	 * A backend date ("/Date(millis+zone)/" or "yyyy-MM-dd..." ) shown as dd-MM-yyyy; text in
	 * neither form is returned as it is.
	 */
	public String formatDate(String date) {
		SimpleDateFormat out = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		Matcher m = WCF_DATE.matcher(date);
		try {
			if (m.find()) {
				String zone = m.group(2) == null ? "+0000" : m.group(2);
				out.setTimeZone(TimeZone.getTimeZone("GMT" + zone));
				return out.format(new Date(Long.parseLong(m.group(1))));
			}
			if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				return out.format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date.substring(0, 10)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/** Whether day ("31") falls within month ("2", counted from 1) of year ("1990"). */
	public boolean isDayInMonth(String day, String month, String year) {
		return Integer.parseInt(day) <= new GregorianCalendar(Integer.parseInt(year),
				Integer.parseInt(month) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The birth-year list: the placeholder "Year", then every year from 1900 to this one. */
	public String[] birthYears() {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		String[] years = new String[thisYear - 1900 + 2];
		years[0] = "Year";
		for (int year = 1900; year <= thisYear; year++) {
			years[year - 1900 + 1] = String.valueOf(year);
		}
		return years;
	}

	/** Same rule as the guest enquiry form. */
	public boolean isValidEmail(String email) {
		return email != null && email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+");
	}

	/** 15 digits starting with 784; the dashes DashFormatWatcher puts in are ignored. */
	public boolean isValidEmiratesId(String emiratesId) {
		return emiratesId != null && emiratesId.replace("-", "").matches("784\\d{12}");
	}

	/** A UAE mobile number: 05 and eight more digits; dashes and spaces are ignored. */
	public boolean isValidMobileNumber(Context context, String number) {
		return number != null && number.replaceAll("[- ]", "").matches("05\\d{8}");
	}

	/** A UAE landline (0 and eight digits) or mobile number; dashes and spaces are ignored. */
	public boolean isValidPhoneNumber(Context context, String number) {
		return number != null && number.replaceAll("[- ]", "").matches("0\\d{8,9}");
	}

	/** At least eight characters, with a letter and a digit. */
	public boolean isValidPassword(Activity activity, String password) {
		return password != null && password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
	}
}
