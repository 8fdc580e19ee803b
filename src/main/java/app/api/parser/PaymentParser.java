package app.api.parser;

import app.model.ShipmentRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply to a payment registration, {"TransactionID","OrderID","URL","StatusResponse":{…},
 * "AuthResponce":{"Code","TokenID","Description"}}, into a ShipmentRecord: the auth Code, the
 * TokenID, the URL (the gateway page), the TransactionID and the OrderID.
 */
public class PaymentParser {

	public ArrayList<ShipmentRecord> parse(String response) {
		ArrayList<ShipmentRecord> results = new ArrayList<ShipmentRecord>();
		try {
			JSONObject json = new JSONObject(response);
			JSONObject auth = json.getJSONObject("AuthResponce");
			ShipmentRecord payment = new ShipmentRecord();
			payment.setAuthCode(auth.getString("Code"));
			payment.setTokenId(auth.getString("TokenID"));
			payment.setUrl(json.getString("URL"));
			payment.setTransactionId(json.getString("TransactionID"));
			payment.setOrderId(json.getString("OrderID"));
			results.add(payment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
}
