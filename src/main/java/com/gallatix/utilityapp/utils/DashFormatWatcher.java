/*
 * Keeps an EditText's characters in dash-separated groups of 3, 4 and 7 plus a remainder, so
 * "784198712345671" is shown as "784-1987-1234567-1". onTextChanged reacts only to
 * single-character inserts and deletes. It strips all dashes, regroups what is left, writes the
 * result back and moves the cursor past any dash it added or removed. The watcher detaches itself
 * while it rewrites, so its own setText does not trigger it again.
 */
package com.gallatix.utilityapp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class DashFormatWatcher implements TextWatcher {

	
	/**
	 * The field this watcher rewrites; it must be the same EditText the watcher is added to.
	 */
	private EditText editText;


	public DashFormatWatcher(EditText editText) {

		this.editText = editText;
			
	}

	/**
	 * Removes the character at startPos and keeps the tail only when endPos is greater than
	 * startPos; otherwise everything from startPos on is dropped. For example,
	 * removeCharAt("7841987", 2, 6) gives "781987", and removeCharAt("784", 2, 2) gives "78".
	 */
	public static String removeCharAt(String s, int startPos, int endPos) {
		String returnString = "";
		if (endPos > startPos) {
			returnString = s.substring(startPos + 1);
		}

		return s.substring(0, startPos) + returnString;
	}

	@Override
	public void afterTextChanged(Editable text) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {


		// for entering Text
		if (before == 0 && count == 1)

		{
			// Only a one-character insert reaches here; pastes and multi-character replacements
			// match neither branch and are left unformatted.
			String text1 = text.toString();
			if (text1 != null && text1.length() > 0) {
				// Dashes are removed so the group bounds count only real characters, wherever the
				// new character landed.
				text1 = text1.replace("-", "");

				String firstPart = "";
				String secondPart = "";
				String thirdPart = "";
				String fourthPart = "";

				// Group bounds are 0–3, 3–7, 7–14 and 14 to the end; shorter input fills only the
				// leading groups, so 5 characters give "784" and "19".
				if (text1.length() >= 3) {
					firstPart = text1
													.substring(0, 3);
				} else if (text1.length() < 3) {
					firstPart = text1.substring(
													0, text1.length());
				}

				if (text1.length() >= 7) {
					secondPart = text1.substring(
													3, 7);
				} else if (text1.length() > 3
													&& text1.length() < 7) {
					secondPart = text1
													.substring(
																	3,
																	text1.length());
				}

				if (text1.length() >= 14) {
					thirdPart = text1
													.substring(
																	7, 14);
					fourthPart = text1
													.substring(
																	14,
																	text1.length());
				} else if (text1.length() > 7
													&& text1.length() < 14) {
					thirdPart = text1
													.substring(
																	7,
																	text1.length());
				}

				// An empty group adds neither its text nor its leading dash, so no trailing dash
				// appears; 4 characters give "784-1".
				StringBuffer sb = new StringBuffer();
				Log.d("textwatch", firstPart+"   "+secondPart+"      "+thirdPart+"   "+fourthPart);
				if (firstPart != null && firstPart.length() > 0) {
					sb.append(firstPart);

				}

				if (secondPart != null && secondPart.length() > 0) {
					sb.append("-");
					sb.append(secondPart);

				}
				if (thirdPart != null && thirdPart.length() > 0) {
					sb.append("-");
					sb.append(thirdPart);
				}

				if (fourthPart != null && fourthPart.length() > 0) {
					sb.append("-");
					sb.append(fourthPart);
				}

				// Detaching first keeps setText from calling onTextChanged on this watcher again.
				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());
				
				// Indexes 3, 8 and 16 are where dashes sit in the formatted text, so a character
				// typed there gets a dash placed before it and the cursor moves two places. Typing
				// "1" after "784" at start 3 gives "784-1" with the cursor at 5.
				if(start==3 || start==8 || start==16)
				{
					start = start+2;
				}
				else
				{
					start = start+1;
				}
				// Clamped to the text length because setSelection beyond the end of the text
				// throws.
				if (start <= editText.getText().toString().length()) {
					editText.setSelection(start);
				} else {
					editText.setSelection(editText.getText().toString().length());
				}
				// Reattached after the rewrite so the next keystroke is handled again.
				editText.addTextChangedListener(this);
				Log.d("textwatch", String.valueOf(start));
			} else {
				editText.removeTextChangedListener(this);
				editText.setText("");
				editText.addTextChangedListener(this);
			}
		}

		
		// for deleting chars

		if (before == 1 && count == 0)

		{
			String text1 = text.toString();
			if (text1 != null && text1.length() > 0) {
				text1 = text1.replace("-", "");

				// start is the index of the deleted character; at 3, 8 or 16 that was a dash, so
				// the digit before it is removed too. That digit sits at start-1, start-2 or
				// start-3 in the dash-free text, after skipping 0, 1 or 2 earlier dashes. Deleting
				// the dash in "784-1987" leaves "781-987".
				if (start == 3) {
					int startPos = start - 1;
					// endPos only decides whether anything follows the removed digit; when nothing
					// does, removeCharAt just truncates there.
					int endPos = text.toString().length() - 1;
					text1 = removeCharAt(text1, startPos, endPos);
				} else if (start == 8 || start == 16) {
					int startPos = start == 8 ? start - 2 : start - 3;
					int endPos = text.toString().length() - 2;
					text1 = removeCharAt(text1, startPos, endPos);
				}

				String firstPart = "";
				String secondPart = "";
				String thirdPart = "";
				String fourthPart = "";

				if (text1.length() >= 3) {
					firstPart = text1
													.substring(0, 3);
				} else if (text1.length() < 3) {
					firstPart = text1.substring(
													0, text1.length());
				}

				if (text1.length() >= 7) {
					secondPart = text1.substring(
													3, 7);
				} else if (text1.length() > 3
													&& text1.length() < 7) {
					secondPart = text1
													.substring(
																	3,
																	text1.length());
				}

				if (text1.length() >= 14) {
					thirdPart = text1
													.substring(
																	7, 14);
					fourthPart = text1
													.substring(
																	14,
																	text1.length());
				} else if (text1.length() > 7
													&& text1.length() < 14) {
					thirdPart = text1
													.substring(
																	7,
																	text1.length());
				}

				StringBuffer sb = new StringBuffer();

				if (firstPart != null && firstPart.length() > 0) {
					sb.append(firstPart);

				}

				if (secondPart != null && secondPart.length() > 0) {
					sb.append("-");
					sb.append(secondPart);

				}
				if (thirdPart != null && thirdPart.length() > 0) {
					sb.append("-");
					sb.append(thirdPart);
				}

				if (fourthPart != null && fourthPart.length() > 0) {
					sb.append("-");
					sb.append(fourthPart);
				}

				editText.removeTextChangedListener(this);
				editText.setText(sb.toString());
				// After a dash deletion the cursor steps back one so it sits where the removed
				// digit was, at 2 in "781-987".
				if(start==3 || start==8 || start==16)
				{
					start = start-1;
				}
				if (start <= editText.getText().toString().length()) {
					editText.setSelection(start);
				} else {
					editText.setSelection(editText.getText().toString().length());
				}
			} else {
				editText.removeTextChangedListener(this);
				editText.setText("");
			}
			// Reattached here for both outcomes, including the one that empties the field.
			editText.addTextChangedListener(this);
		}
		
	}

}
