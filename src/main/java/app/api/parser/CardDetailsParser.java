/*
 * Parses a JSON array of cards into CardDetail objects, one per element, each with its Name,
 * Number and Brand. The list lives in a field, so successive calls on one instance append to it.
 */
package app.api.parser;

import app.model.CardDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsParser {

	private CardDetail cardDetail;

	private ArrayList<CardDetail> results;

	private String name;

	private String number;

	private String brand;
	
	private JSONArray jsonArray; 
	private JSONObject json;

	public CardDetailsParser() {

	}

	public ArrayList<CardDetail> parse(String input) {
		if (results == null) {
			results = new ArrayList<CardDetail>();
		}
		try {
			jsonArray = new JSONArray(input);
			
			// An element missing any of the three keys stops the loop; cards parsed before it stay
			// in the list.
			for (int i = 0; i < jsonArray.length(); i++) {
				cardDetail = new CardDetail();
				json = jsonArray.getJSONObject(i);

				name = json.getString("Name");
				number = json.getString("Number");
				brand = json.getString("Brand");

				cardDetail.setCardName(name);
				cardDetail.setCardNumber(number);
				cardDetail.setCardBrand(brand);

				results.add(cardDetail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The per-call working fields are cleared, while results is kept and returned.
		json = null;
		cardDetail = null;
		jsonArray = null;

		return results;
	}
}
