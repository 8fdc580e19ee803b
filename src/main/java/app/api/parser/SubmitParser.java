package app.api.parser;

import app.model.PinRecord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the reply to a PIN request, {"Code","Description","Status","PersonID"}, into a PinRecord:
 * Code goes to city, PersonID to zip and Description to region.
 */
public class SubmitParser {

	public ArrayList<PinRecord> parse(String response) {
		ArrayList<PinRecord> results = new ArrayList<PinRecord>();
		try {
			JSONObject json = new JSONObject(response);
			PinRecord pinResult = new PinRecord();
			pinResult.setCity(json.getString("Code"));
			pinResult.setZip(json.getString("PersonID"));
			pinResult.setRegion(json.getString("Description"));
			results.add(pinResult);
		} catch (Exception e) {
			// A null or incomplete response leaves the list empty.
			e.printStackTrace();
		}
		return results;
	}
}
