/*
 * Copies the top-level Status, Code and Description, plus the AuthResponce code, token and
 * description, into an ActivationResult. The ActivationResult is created on the first call and
 * reused, so each call overwrites it and returns the same object.
 */
package app.api.parser;

import app.model.ActivationResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponseParser {
	
	private JSONObject json; 
	private ActivationResult authResult; 
	private String code;
	private String status; 
	private String description;
	 
	@SuppressWarnings("null")
	public Object parse(String response) { 
		
		if (authResult == null) {
			authResult = new ActivationResult();
		}
		try {
			json = new JSONObject(response);
			 
			status = json.getString("Status");
			// All six values are read before any setter runs, so a missing key leaves the object
			// as the previous call left it.
			code = json.getString("Code");
			description = json.getString("Description");
			
		    String authCode = json.getJSONObject("AuthResponce").getString("Code");
			String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			String authDescription = json.getJSONObject("AuthResponce").getString("Description");
			
			authResult.setAuthCode(authCode);
			authResult.setTokenId(tokenId);
			authResult.setAuthDescription(authDescription); 
			authResult.setStatus(status);
			authResult.setCode(code);
			authResult.setDescription(description); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return authResult;
	}
}
