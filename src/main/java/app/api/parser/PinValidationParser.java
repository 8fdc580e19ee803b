package app.api.parser;

import app.model.PinValidationRecord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads the reply to a PIN validation, {"Status","Code","Description","AuthResponce":{"Code",
 * "TokenID","Description"}}, into a PinValidationRecord.
 */
public class PinValidationParser {

	public ArrayList<PinValidationRecord> parse(String response) {
		ArrayList<PinValidationRecord> results = new ArrayList<PinValidationRecord>();
		try {
			JSONObject json = new JSONObject(response);
			PinValidationRecord validation = new PinValidationRecord();
			validation.setStatus(json.getString("Status"));
			validation.setCode(json.getString("Code"));
			validation.setDescription(json.getString("Description"));
			validation.setTokenId(json.getJSONObject("AuthResponce").getString("TokenID"));
			results.add(validation);
		} catch (Exception e) {
			// A null or incomplete response leaves the list empty.
			e.printStackTrace();
		}
		return results;
	}
}
