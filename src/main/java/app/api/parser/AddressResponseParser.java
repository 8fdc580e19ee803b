/*
 * Reads a resident's address and the AuthResponce block from a JSON response into one AddressInfo,
 * which is appended to a list kept in a field across calls. The address is optional: it is copied
 * only when Resident, Resident.Person and Person.Address are all present and non-null.
 */
package app.api.parser;

import app.model.AddressInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressResponseParser {
	private JSONObject json; 
	private AddressInfo statusResult; 
	private String code;
	private String description;
	private int emirate;
	private String poBox;
	private String city; 
	private String tokenId;	 
	private ArrayList<AddressInfo> results; 
	 
	@SuppressWarnings("null")
	public ArrayList<AddressInfo> parse(String response) { 
		if (results == null) {
			results = new ArrayList<AddressInfo>();
		}
		
		try {
	 
			// A new AddressInfo on each call keeps one response's values from leaking into the
			// next, though the list still holds earlier entries.
			statusResult = new AddressInfo();
			
			json = new JSONObject(response);
			if(!json.isNull("Resident") && !json.getJSONObject("Resident").isNull("Person")) {
				if(!json.getJSONObject("Resident").getJSONObject("Person").isNull("Address")) {
				JSONObject obAddress = json.getJSONObject("Resident").getJSONObject("Person").getJSONObject("Address");
				 	poBox = obAddress.getString("POBox");
			        city = obAddress.getString("City");
			        // getInt throws if Emirate is missing or cannot be read as a number, which
			        // skips the auth reads and the add.
			        emirate = obAddress.getInt("Emirate");
				statusResult.setCityName(city);					 
				statusResult.setPostBoxNumber(poBox);
				statusResult.setCityIndex(emirate);
				}
			}

				
		    // AuthResponce is required in every case; without it nothing is added for this call.
		    code = json.getJSONObject("AuthResponce").getString("Code");
			tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			description = json.getJSONObject("AuthResponce").getString("Description");
			
			statusResult.setStatusCode(code);
			statusResult.setToken(tokenId);
			statusResult.setAuthDescription(description); 
			
			results.add(statusResult); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return results;
} 

}
