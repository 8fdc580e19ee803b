/*
 * Reads StatusResponse (Status, Code, Description) and EmailID from a JSON response into a
 * SessionRecord and appends it to a list held in a field. Both the record and the list are created
 * only on the first call, so later calls overwrite the same record and add it to the list again.
 */
package app.api.parser;

import app.model.SessionRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailResponseParser {
	
	private JSONObject json; 
	private SessionRecord emailResult; 
	private ArrayList<SessionRecord> results; 
	String status;
	String code;
	String description;
	public EmailResponseParser() {
		
	}
	 
	@SuppressWarnings("null")
	public ArrayList<SessionRecord> parse(String response) { 
		
		if (emailResult == null) {
			emailResult = new SessionRecord();
		}
		if (results == null) {
			results = new ArrayList<SessionRecord>();
		}
		
		try {
			json = new JSONObject(response);
			JSONObject jsonResponse = json.getJSONObject("StatusResponse");
			status = jsonResponse.getString("Status");
			code = jsonResponse.getString("Code");
			description = jsonResponse.getString("Description");
			 
			// EmailID is read last; if it is missing, the record keeps the previous call's values
			// and is not added.
			String email = json.getString("EmailID");
 
			emailResult.setEmailId(email); 
			emailResult.setStatusCode(code);
			emailResult.setStatus(status);
			emailResult.setMessage(description);
			results.add(emailResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return results;
	}
}
