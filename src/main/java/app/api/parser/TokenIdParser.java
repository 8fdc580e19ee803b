/*
 * Reads TokenID, Code and Description from a flat JSON object into a new PasswordResult and
 * appends it to a list kept in a field, so results accumulate across calls on one instance.
 */
package app.api.parser;

import app.model.PasswordResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenIdParser {
	
	private JSONObject json; 
	private PasswordResult tokenResult; 
	private String tokenId;
	private String code;
	private String description;
	
	private ArrayList<PasswordResult> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<PasswordResult> parse(String response) { 
		
		if (results == null) { 
			results = new ArrayList<PasswordResult>();
		}
		
		try {
			tokenResult = new PasswordResult();
			json = new JSONObject(response);
			
			// All three keys are required; a missing one throws before the add, so the list is
			// unchanged for that call.
			tokenId = json.getString("TokenID");
			code = json.getString("Code");
			description = json.getString("Description"); 
			
			tokenResult.setCode(code);
			tokenResult.setTokenId(tokenId);
			tokenResult.setDescription(description); 
			results.add(tokenResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		 
		return results;
	}
	
}
