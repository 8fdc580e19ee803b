/*
 * Reads TransactionID, an optional StatusResponse block and the required AuthResponce block into a
 * FinalizeResult and appends it to a list. Both are created on the first call and reused, so each
 * call overwrites the one FinalizeResult and adds it again.
 */
package app.api.parser;

import app.model.FinalizeResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStatusResponseParser {
	
	private JSONObject json; 
	private FinalizeResult transactionStatusResult; 
	private String transactionId;
	private String code;
	private String status; 
	private String description;
	private ArrayList<Object> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<Object> parse(String response) { 
		
		if (transactionStatusResult == null) {
			transactionStatusResult = new FinalizeResult();
		}
		if (results == null) {
			results = new ArrayList<Object>();
		}
		
		try {
			json = new JSONObject(response); 
			transactionId = json.getString("TransactionID");
			// The id is set before the other reads, so a later missing key still leaves the new
			// transaction id on the object.
			transactionStatusResult.setTransactionId(transactionId);
			if (!json.isNull("StatusResponse")) {
				status = json.getJSONObject("StatusResponse").getString("Status");
				code = json.getJSONObject("StatusResponse").getString("Code");
				description = json.getJSONObject("StatusResponse").getString("Description");
				// Status, Code and Description go to status, payment status and description. If
				// StatusResponse is missing or null, these keep their values from an earlier call.
				transactionStatusResult.setStatus(status);
				transactionStatusResult.setPaymentStatus(code);
				transactionStatusResult.setDescription(description); 
			}
			
		    String authCode = json.getJSONObject("AuthResponce").getString("Code");
			String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			String authDescription = json.getJSONObject("AuthResponce").getString("Description");
			
			// The AuthResponce Code is stored as the status code, separate from the StatusResponse
			// status above.
			transactionStatusResult.setStatusCode(authCode);
			transactionStatusResult.setTokenId(tokenId);
			transactionStatusResult.setAuthDescription(authDescription); 
			 
			results.add(transactionStatusResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return results;
	}
}
