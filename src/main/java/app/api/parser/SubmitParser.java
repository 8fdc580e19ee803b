package app.api.parser;

import app.model.PinRecord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the reply to a PIN request, {"Code","Description","Status","PersonID"}, into a PinRecord:
 * Code goes to statusCode, PersonID to personId and Description to message.
 */
public class SubmitParser {

	public ArrayList<PinRecord> parse(String response) {
		ArrayList<PinRecord> results = new ArrayList<PinRecord>();
		try {
			JSONObject json = new JSONObject(response);
			PinRecord pinResult = new PinRecord();
			pinResult.setStatusCode(json.getString("Code"));
			pinResult.setPersonId(json.getString("PersonID"));
			pinResult.setMessage(json.getString("Description"));
			results.add(pinResult);
		} catch (Exception e) {
			// A null or incomplete response leaves the list empty.
			e.printStackTrace();
		}
		return results;
	}
}
