/*
 * Turns a JSON array of enquiry types into EnquiryType objects. Each object holds the Arabic name,
 * the English name and the ID nested under MasterDataEnqTpy.
 */
package app.api.parser;

import app.model.EnquiryType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryTypeParser {

	EnquiryType enquiryType = new EnquiryType();

	ArrayList<EnquiryType> results;
	HashMap<String, String> map;
	
	private ArrayList<EnquiryType> enquiryTypes;

	public EnquiryTypeParser() {
		
	}

	public ArrayList<EnquiryType> parse(String response) {
		if (enquiryTypes == null) {
			enquiryTypes = new ArrayList<EnquiryType>();
		}
		try {
			JSONArray arr = new JSONArray(response);
			
			// results is replaced only after the array parses, so each successful call drops
			// earlier entries. If the input is not a JSON array, the returned value is whatever
			// results held before, which is null on the first call.
			results = new ArrayList<EnquiryType>();
			for (int i = 0; i < arr.length(); i++) {
				// This local shadows the field of the same name; creating a new object per element
				// keeps the entries distinct.
				EnquiryType enquiryType = new EnquiryType();
				map = new HashMap<String, String>();
				JSONObject obj = arr.getJSONObject(i);

				String arabic = obj.getString("EnquiryTypeArabic");
				String english = obj.getString("EnquiryTypeEnglish");

				String id = obj.getJSONObject("MasterDataEnqTpy").getString(
						"ID");
				 
				enquiryType.setLocalizedName(arabic);
				enquiryType.setEnglishName(english);
				enquiryType.setId(id);

				results.add(enquiryType);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return results;
	}

}
