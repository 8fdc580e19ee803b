package app.api.parser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonIdParser {

	public PersonIdParser() {

	}

	String personId;

	public ArrayList<String> parse(String input) {
		ArrayList<String> result = new ArrayList<String>();

		try {
			JSONObject json = new JSONObject(input);

			personId = json.getString("PersonID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Added even after a failure. The list then holds null, or the PersonID from an earlier
		// call.
		result.add(personId);
		return result;
	}

}
