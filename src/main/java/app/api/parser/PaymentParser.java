package app.api.parser;

import app.model.ShipmentRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply to a payment registration, {"TransactionID","OrderID","URL","StatusResponse":{…},
 * "AuthResponce":{"Code","TokenID","Description"}}, into a ShipmentRecord: the auth Code goes to
 * bay, TokenID to dock, URL (the gateway page) to room, TransactionID to zone and OrderID to
 * building.
 */
public class PaymentParser {

	public ArrayList<ShipmentRecord> parse(String response) {
		ArrayList<ShipmentRecord> results = new ArrayList<ShipmentRecord>();
		try {
			JSONObject json = new JSONObject(response);
			JSONObject auth = json.getJSONObject("AuthResponce");
			ShipmentRecord payment = new ShipmentRecord();
			payment.setBay(auth.getString("Code"));
			payment.setDock(auth.getString("TokenID"));
			payment.setRoom(json.getString("URL"));
			payment.setZone(json.getString("TransactionID"));
			payment.setBuilding(json.getString("OrderID"));
			results.add(payment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
}
