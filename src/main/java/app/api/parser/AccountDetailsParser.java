/*
 * Turns a JSON response into AccountItem objects. Each entry of the AccountDetails array becomes
 * one item, and each item also carries the top-level AuthResponce code, token and description.
 * When AccountDetails is missing or null, a single item with only the auth values is produced
 * instead. The list lives in a field, so repeated calls on one instance add to the same list. A
 * JSON error is printed, and items added before the error stay in the returned list.
 */
package app.api.parser;

import app.model.AccountItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsParser {


    private ArrayList<AccountItem> results;

    private AccountItem accountDetail;

    private String accountId;

    private String outstandingBalance;
    JSONObject json;

    public AccountDetailsParser() {

    }

    /**
     * The AuthResponce values are read inside the loop, so every account item repeats them. With
     * an empty AccountDetails array the loop adds nothing and the else branch is not taken, so no
     * item is added, not even an auth-only one.
     */
    public ArrayList<AccountItem> parse(String input) {
        if (results == null) {
            results = new ArrayList<AccountItem>();
        }
        try {
            json = new JSONObject(input);
            // isNull is true both for a missing key and for a JSON null value, and either case
            // takes the auth-only branch.
            if (!json.isNull("AccountDetails")) {
                JSONArray arrAccounts = json.optJSONArray("AccountDetails");

                for (int i = 0; i < arrAccounts.length(); i++) {
                    accountDetail = new AccountItem();
                    JSONObject e = arrAccounts.getJSONObject(i);

                    // getString throws when AccountID or OutstandingBalance is missing, which ends
                    // the loop; items added for earlier entries remain in the list.
                    accountId = e.getString("AccountID");
                    outstandingBalance = e.getString("OutstandingBalance");

                    accountDetail.setAccountNumber(accountId);
                    accountDetail.setAmount(outstandingBalance);

                    String authCode = json.getJSONObject("AuthResponce").getString("Code");
                    String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
                    String authDescription = json.getJSONObject("AuthResponce").getString("Description");

                    accountDetail.setStatusCode(authCode);
                    accountDetail.setTokenId(tokenId);
                    accountDetail.setAuthDescription(authDescription);

                    results.add(accountDetail);
                }
            } else {
                accountDetail = new AccountItem();

                String authCode = json.getJSONObject("AuthResponce").getString("Code");
                String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
                String authDescription = json.getJSONObject("AuthResponce").getString("Description");

                accountDetail.setStatusCode(authCode);
                accountDetail.setTokenId(tokenId);
                accountDetail.setAuthDescription(authDescription);

                results.add(accountDetail);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }
}
