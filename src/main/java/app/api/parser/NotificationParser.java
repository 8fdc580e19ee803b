package app.api.parser;

import app.model.NotificationRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply to a notification, {"StatusResponse":{"Status","Code","Description"},"EmailID"},
 * into a NotificationRecord, the same way EmailResponseParser fills a SessionRecord.
 */
public class NotificationParser {

	public ArrayList<NotificationRecord> parse(String response) {
		ArrayList<NotificationRecord> results = new ArrayList<NotificationRecord>();
		try {
			JSONObject json = new JSONObject(response);
			JSONObject statusResponse = json.getJSONObject("StatusResponse");
			NotificationRecord notification = new NotificationRecord();
			notification.setLabel(json.getString("EmailID"));
			notification.setStatusCode(statusResponse.getString("Code"));
			notification.setPath(statusResponse.getString("Status"));
			notification.setMessage(statusResponse.getString("Description"));
			results.add(notification);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
}
