package app.api.parser;

import app.model.EnquiryRecord;

import java.util.ArrayList;

/**
 * The reply to a bill preference update, {"Status","Code","Description","AuthResponce":{"Code",
 * "TokenID","Description"}}, has the shape that ResponseParser.parseEnquiryStatus reads.
 */
public class BillPreferenceParser {

	public ArrayList<EnquiryRecord> parse(String response) {
		return new ResponseParser().parseEnquiryStatus(response);
	}
}
