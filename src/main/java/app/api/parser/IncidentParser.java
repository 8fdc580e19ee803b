package app.api.parser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the reply to an incident, {"StatusResponse":{"Status","Code","Description"},
 * "Incident":{"RequestNumber"}}, into the list [Code, Description, RequestNumber].
 */
public class IncidentParser {

	public ArrayList<String> parse(String response) {
		ArrayList<String> results = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(response);
			JSONObject statusResponse = json.getJSONObject("StatusResponse");
			String code = statusResponse.getString("Code");
			String description = statusResponse.getString("Description");
			String requestNumber = json.getJSONObject("Incident").getString("RequestNumber");
			results.add(code);
			results.add(description);
			results.add(requestNumber);
		} catch (Exception e) {
			// A null or incomplete response leaves the list empty.
			e.printStackTrace();
		}
		return results;
	}
}
