/*
 * Extracts the PersonID string from a JSON object and returns it as a one-element list.
 */
package app.api.parser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonIdParser {

	public PersonIdParser() {

	}

	/**
	 * Holds the last id read, shared across calls on this instance.
	 */
	String personId;

	public ArrayList<String> parse(String input) {
		ArrayList<String> result = new ArrayList<String>();

		try {
			JSONObject json = new JSONObject(input);

			personId = json.getString("PersonID");
			result.add(personId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a failure the list is empty.
		return result;
	}

}
