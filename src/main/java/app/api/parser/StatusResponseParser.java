/*
 * Copies the top-level Status, Code and Description, plus the AuthResponce code, token and
 * description, into a RemovedCard and appends it to a list. Both the RemovedCard and the list are
 * created once per parser, so each successful call overwrites the same object and adds another
 * reference to it.
 */
package app.api.parser;

import app.model.RemovedCard;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseParser {
	private JSONObject json; 
	private RemovedCard statusResult; 
	private String code;
	private String status; 
	private String description;
	private ArrayList<Object> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<Object> parse(String response) { 
		
		if (statusResult == null) {
			statusResult = new RemovedCard();
		} 
		if (results == null) {
			results = new ArrayList<Object>();
		}
		
		try {
			json = new JSONObject(response);
			
			status = json.getString("Status");
			code = json.getString("Code");
			description = json.getString("Description"); 
			
		    // Every read comes before any setter, so a missing key leaves the object as the last
		    // call left it.
		    String authCode = json.getJSONObject("AuthResponce").getString("Code");
			String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			String authDescription = json.getJSONObject("AuthResponce").getString("Description");
			
			statusResult.setAuthCode(authCode);
			statusResult.setTokenId(tokenId);
			statusResult.setAuthDescription(authDescription); 
			statusResult.setStatus(status);
			statusResult.setCode(code);
			// The top-level Description is stored as the message.
			statusResult.setMessage(description); 
			
			results.add(statusResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return results;
	}
}
