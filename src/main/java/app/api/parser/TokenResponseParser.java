/*
 * Parses a flat JSON token response into one new ReceiptRecord per call and appends it to a list
 * held in a field. The returned list therefore grows with each successful call on the same
 * instance.
 */
package app.api.parser;

import app.model.ReceiptRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the token response in a ReceiptRecord: Code goes to status, TokenID to tokenId, Description
 * to description.
 */
public class TokenResponseParser {
	private JSONObject json; 
	private ReceiptRecord tokenInfo; 
	private String tokenId;
	private String code;
	private String description;
	
	private ArrayList<ReceiptRecord> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<ReceiptRecord> parse(String response) { 
		
		if (results == null) {
			results = new ArrayList<ReceiptRecord>();
		}
		
		try {
			// A fresh record on each call keeps earlier list entries from being overwritten.
			tokenInfo = new ReceiptRecord();
			json = new JSONObject(response);
			
			// All three keys are required; if any is missing, the call ends with nothing added and
			// the exception is only printed.
			tokenId = json.getString("TokenID");
			code = json.getString("Code");
			description = json.getString("Description"); 
			
			tokenInfo.setStatus(code);
			tokenInfo.setTokenId(tokenId);
			tokenInfo.setDescription(description); 
			results.add(tokenInfo); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		 
		return results;
	}
}
