/*
 * Reads TransactionID, an optional StatusResponse block and the required AuthResponce block into
 * an AuthorizeResult and appends it to a list. The result and the list are created on the first
 * call and reused, so later calls overwrite the same object and append it again.
 */
package app.api.parser;

import app.model.AuthorizeResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionResponseParser { 

	private JSONObject json; 
	private AuthorizeResult transactionResult; 
	private String transactionId;
	private String code;
	private String status; 
	private String description;
	private ArrayList<Object> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<?> parse(String response) { 
		
		if (transactionResult == null) {
			transactionResult = new AuthorizeResult();
		}
		if (results == null) {
			results = new ArrayList<Object>();
		}
		
		try {
			json = new JSONObject(response); 
			transactionId = json.getString("TransactionID");
			// TransactionID is stored first, so it is set on the shared object even if a later
			// read fails.
			transactionResult.setTransactionId(transactionId);
			// From StatusResponse, Code goes to the transaction status and Description to the
			// message; Status is read but kept only in the field. When the block is missing or
			// null, those values stay as an earlier call left them.
			if (!json.isNull("StatusResponse")) {
				status = json.getJSONObject("StatusResponse").getString("Status");
				code = json.getJSONObject("StatusResponse").getString("Code");
				description = json.getJSONObject("StatusResponse").getString("Description");
				transactionResult.setTransactionStatus(code);
				transactionResult.setMessage(description); 
			}
			
		    String authCode = json.getJSONObject("AuthResponce").getString("Code");
			String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			String authDescription = json.getJSONObject("AuthResponce").getString("Description");
			
			// The AuthResponce Code is stored as the status.
			transactionResult.setStatus(authCode);
			transactionResult.setTokenId(tokenId);
			transactionResult.setAuthDescription(authDescription); 
			 
			results.add(transactionResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return results;
	}
}
