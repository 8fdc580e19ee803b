/*
 * Shows the signed-in customer's profile and lets them go on to edit it or change the password.
 * initViews binds the views and calls loadProfile, which sends request 0 through ServiceTask. The
 * reply arrives in onServiceResult, which fills the views from the first UserDetails record. It
 * then splits the contacts into a main mobile number and a list of the other numbers. That list is
 * keyed by index into phoneNumbersMap and written into numbered hidden rows. onClick reads this
 * shared state: the edit action passes it to MyProfileUpdateActivity. Both edit and change
 * password wait until profileData holds a record.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountInfo2;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.Hashtable;

/***
 * @description Activity for profile page
 */
public class MyProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Bound in initViews; onServiceResult writes the fetched profile into them, so they must be
	 * bound before a reply can arrive.
	 */
	private TextView actionBarTitle, username, customerName, customerId,
			phoneNumber, favPhoneNumber, homePhoneNumber,
			languageLabel, email, homePhoneLabel;
	private TextView seeAllLabel, actionBarText;
	private ImageView downArrow;
	public ArrayList<UserDetails> profileItems = new ArrayList<UserDetails>();
	private RelativeLayout hiddenPhoneInfo, headerLayout;
	private NetworkChecker networkChecker;
	private boolean networkAvailable;
	/**
	 * Replaced by the list returned for request 0; it stays empty until a reply arrives, which is
	 * what profileLoaded tests.
	 */
	public ArrayList<UserDetails> profileData = new ArrayList<UserDetails>();
	public ArrayList<?> genericList = new ArrayList<Object>();
	private ServiceTask fetchTask;
	private ImageView slideButton;
	/**
	 * Replaced by the first record's contacts; after onServiceResult it holds neither type 1
	 * entries nor the chosen main phone.
	 */
	public ArrayList<AccountInfo2> phoneNumbers = new ArrayList<AccountInfo2>();
	/**
	 * Stays null until buildPhoneMap runs, and it runs only when the reply has at least one
	 * contact.
	 */
	Hashtable<Integer, AccountInfo2> phoneNumbersMap;
	private Button changePasswordButton;
	/**
	 * Set by the onClick cases that open a screen and started once, at the end of onClick.
	 */
	private Intent launchIntent;
	/**
	 * Number, sequence and version of the type 3 contact taken as the main phone; they keep "" and
	 * 0 when no type 3 contact exists.
	 */
	private String phoneNumberSeq = "";
	private int mainPhoneSequence, mainPhoneVersion;

	/**
	 * Keys each remaining contact by its list index, so key i matches row hidden_phone_(i+1) in
	 * showPhoneNumbers; for three contacts the keys are 0, 1 and 2.
	 */
	private void buildPhoneMap() {
		phoneNumbersMap = new Hashtable<Integer, AccountInfo2>();
		for (int i = 0; i < phoneNumbers.size(); i++) {
			AccountInfo2 accountInfo = phoneNumbers.get(i);
			phoneNumbersMap.put(i, accountInfo);
		}
	}

	/**
	 * Binds the views, attaches click listeners and hides the see-all label and home phone row,
	 * then starts the profile fetch.
	 */
	private void initViews() {
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.my_profile));
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.VISIBLE);
		actionBarText.setText(getResources().getString(R.string.str_edit));
		actionBarText.setOnClickListener(this);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
		downArrow = (ImageView) findViewById(R.id.myprofile_down_arrow);
		downArrow.setOnClickListener(this);
		hiddenPhoneInfo = (RelativeLayout) findViewById(R.id.customer_phone_info_hidden);
		seeAllLabel = (TextView) findViewById(R.id.myprofile_see_all);
		seeAllLabel.setVisibility(View.GONE);
		customerName = (TextView) findViewById(R.id.customer_name);
		customerId = (TextView) findViewById(R.id.customer_id);
		phoneNumber = (TextView) findViewById(R.id.customer_phone_number);
		favPhoneNumber = (TextView) findViewById(R.id.customer_phone_number_fav);
		username = (TextView) findViewById(R.id.usernameval);
		homePhoneNumber = (TextView) findViewById(R.id.customer_phone_number_home);
		homePhoneLabel = (TextView) findViewById(R.id.customer_phone_number_home_lbl);
		homePhoneNumber.setVisibility(View.GONE);
		homePhoneLabel.setVisibility(View.GONE);
		languageLabel = (TextView) findViewById(R.id.customer_selected_language_for_bill);
		email = (TextView) findViewById(R.id.customer_email);
		networkChecker = new NetworkChecker();
		// The fetch result is handled in onServiceResult, which writes to the views bound above, so
		// those views must be found before this call.
		loadProfile();
		phoneNumber.setVisibility(View.VISIBLE);
		favPhoneNumber.setVisibility(View.VISIBLE);
		changePasswordButton = (Button) findViewById(R.id.change_pswd);
		changePasswordButton.setOnClickListener(this);
	}

	/**
	 * Fills hidden rows by building resource names at runtime: contact i goes to the views named
	 * hidden_phone_(i+1) and hidden_phone_(i+1)_lbl, looked up with getIdentifier in the app
	 * package. Both views are then made visible.
	 */
	private void showPhoneNumbers() {
		// At most ten rows are filled: with 12 contacts, rows 1 to 10 get contacts 0 to 9 and the
		// last two are not shown.
		if (phoneNumbers.size() > 10) {
			for (int i = 0; i < 10; i++) {
				String phnId = "hidden_phone_" + (i + 1);
				int phnNumId = getResources().getIdentifier(phnId, "id",
						"com.gallatix.utilityapp");
				String phnName = "hidden_phone_" + (i + 1) + "_lbl";
				int phnNameId = getResources().getIdentifier(phnName, "id",
						"com.gallatix.utilityapp");
				TextView phone = (TextView) findViewById(phnNumId);
				TextView label = (TextView) findViewById(phnNameId);
				phone.setText(phoneNumbers.get(i).getNumber());
				// Type 0 is labelled work, 2 home and 3 mobile; any other type leaves the label's
				// text as the layout set it.
				if (phoneNumbers.get(i).getType() == 0) {
					label.setText(getResources().getString(R.string.work));
				}
				if (phoneNumbers.get(i).getType() == 2) {
					label.setText(getResources().getString(R.string.home));
				}
				if (phoneNumbers.get(i).getType() == 3) {
					label.setText(getResources().getString(R.string.mobile));

				}
				phone.setVisibility(View.VISIBLE);
				label.setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < phoneNumbers.size(); i++) {
				String phnId = "hidden_phone_" + (i + 1);
				int phnNumId = getResources().getIdentifier(phnId, "id",
						"com.gallatix.utilityapp");
				String phnName = "hidden_phone_" + (i + 1) + "_lbl";
				int phnNameId = getResources().getIdentifier(phnName, "id",
						"com.gallatix.utilityapp");
				TextView phone = (TextView) findViewById(phnNumId);
				TextView label = (TextView) findViewById(phnNameId);
				phone.setText(phoneNumbers.get(i).getNumber());
				if (phoneNumbers.get(i).getType() == 0) {
					label.setText(getResources().getString(R.string.work));
				}
				if (phoneNumbers.get(i).getType() == 2) {
					label.setText(getResources().getString(R.string.home));
				}
				if (phoneNumbers.get(i).getType() == 3) {
					label.setText(getResources().getString(R.string.mobile));

				}
				phone.setVisibility(View.VISIBLE);
				label.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * A request is sent only when the network is available. The reply comes back through
	 * onServiceResult with task code 0.
	 */
	private void loadProfile() {
		// Without a connection no request is made; profileData stays empty, so edit and change
		// password only show the retry message.
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {
			// The task code given to the constructor (0) is the code onServiceResult checks before
			// reading the result.
			fetchTask = new ServiceTask(this, (byte) 0);
			fetchTask.execute((byte) 0,
                    AppPreferences.getTokenId(getApplicationContext()), 0);

		} else
			Toast.makeText(this, getResources().getString(R.string.str_network),
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * Acts only on task code 0 with a list result. The response code of the first record picks the
	 * path: "100" fills the screen, "121" returns to login and "122" asks to retry. An empty or
	 * null list also asks to retry; any other code changes nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int taskCode, Object result) {
		try {
			if (taskCode == 0
					&& result instanceof ArrayList<?>) {
				profileData = (ArrayList<UserDetails>) result;
				if (null != profileData && profileData.size() > 0) {
					if (profileData.get(0).getResponseCode().equalsIgnoreCase("100")) {

						// customerName is replaced further down by the Arabic or personal name, so
						// the username shown here does not last.
						customerName.setText(profileData.get(0).getUsername());
						customerId.setText(profileData.get(0).getCustomerId());
						phoneNumber.setText(profileData.get(0).getPhoneNumber());
						homePhoneNumber.setText(profileData.get(0)
								.getHomePhoneNumber());
						username.setText(profileData.get(0)
								.getUsername());

						if (profileData.get(0)
								.getLanguage() == 0)
							languageLabel.setText("ENGLISH");
						if (profileData.get(0)
								.getLanguage() == 1)
							languageLabel.setText("ARABIC");
						email.setText(profileData.get(0)
								.getEmail());

						// The app's language setting, not the profile's language, decides which
						// name form is shown: "ar" gives the Arabic name.
						if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
							customerName.setText(profileData.get(0).getArabicName());
						} else {
							customerName.setText(profileData.get(0).getPersonName());
						}

                        customerId.setText(profileData.get(0).getCustomerId());

						if (profileData.get(0).getLanguage() == 0) {
							languageLabel.setText("ENGLISH");
						} else {
							languageLabel.setText("ARABIC");
						}

                        email.setText(profileData.get(0).getEmail());

						// The contact filtering below works on this list, and it is the list later
						// sent to the edit screen.
						phoneNumbers = profileData.get(0).getContacts();

						// This is the last assignment to languageLabel, so it decides what is
						// shown. Language 0 gives "ENGLISH". Language 1 gives the localized arabic
						// string when the app language is "ar". Every other case gives "ARABIC".
						if (profileData.get(0).getLanguage() == 0) {
							languageLabel.setText("ENGLISH");
						} else {
							if (profileData.get(0).getLanguage() == 1) {
								if (AppPreferences.getLanguage(getApplicationContext()).equals(
                                        "ar")) {
									languageLabel.setText(getResources().getString(
                                            R.string.arabic));
								}else {
									languageLabel.setText("ARABIC");
								}
							} else {
								languageLabel.setText("ARABIC");
							}
						}

						email.setText(profileData.get(0).getEmail());

						if (null != phoneNumbers && phoneNumbers.size() > 0) {
							// Drops every type 1 contact; i-- re-checks the element that shifted
							// into the freed slot. With types [1, 1, 3], removing index 0 moves
							// the second 1 to index 0, and i-- makes the loop test it next.
							for (int i = 0; i < phoneNumbers.size(); i++) {
								if (phoneNumbers.get(i).getType() == 1) {
									phoneNumbers.remove(i);
									i--;
								}
							}

							// Takes the first type 3 contact as the main phone, stores its number,
							// sequence and version, and removes it so it is not listed again;
							// break stops at the first match.
							for (int i = 0; i < phoneNumbers.size(); i++) {
								if (phoneNumbers.size() >= 1
										&& phoneNumbers.get(i).getType() == 3) {

									phoneNumber.setText(phoneNumbers.get(i)
											.getNumber());

									phoneNumberSeq = phoneNumbers.get(i).getNumber();
									mainPhoneSequence = phoneNumbers
											.get(i)
											.getSequence();
									mainPhoneVersion = phoneNumbers
											.get(i)
											.getVersion();
									phoneNumbers.remove(i);
									break;
								}
							}
							// Both steps use the reduced list, so map keys and row numbers stay
							// aligned with the same indices.
							buildPhoneMap();
							showPhoneNumbers();
						}
					} else if (profileData.get(0).getResponseCode()
							.equalsIgnoreCase(
									"121")) {
						// Response "121" opens the login screen; NEW_TASK with CLEAR_TASK leaves
						// no earlier screen to return to.
						Intent intent = new Intent(MyProfileActivity.this,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

                    } else if (profileData.get(0).getResponseCode()
                            .equalsIgnoreCase("122")) {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
					}
				}else{

                    Toast.makeText(MyProfileActivity.this,
                            getResources().getString(
                                    R.string.str_try_again),
                            Toast.LENGTH_LONG).show();
                }

			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/** False, after asking to try again, while no profile record has loaded. */
	private boolean profileLoaded() {
		if (profileData.isEmpty()) {
			Toast.makeText(MyProfileActivity.this,
					getResources().getString(R.string.str_try_again),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Cases that break fall through to startActivity with the launchIntent they set. Cases that
	 * return start nothing: the arrow toggle, failed checks and unknown views.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// CLEAR_TOP returns to an existing menu instance instead of stacking another on top.
		case R.id.btn_slide:
			launchIntent = new Intent(MyProfileActivity.this,
					LoginMenuActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case R.id.actionBarText:
			// Editing needs both a loaded profile and a live connection at the moment of the
			// click.
			if (!profileLoaded()) {
				return;
			}
			networkAvailable = networkChecker.isNetworkAvailable(this);
			if (networkAvailable) {
				launchIntent = new Intent(MyProfileActivity.this,
						MyProfileUpdateActivity.class);
				// The edit screen gets the profile list, the contacts without the main phone,
				// their index map, and the main phone's sequence, version and number.
				launchIntent.putExtra("profiledata",
						profileData);
				launchIntent.putExtra("phonenumber",
						phoneNumbers);
				launchIntent.putExtra("phonenumbersmap",
						phoneNumbersMap);
				launchIntent.putExtra("phonenumberseq",
						mainPhoneSequence);
				launchIntent.putExtra("version",
						mainPhoneVersion);
				launchIntent.putExtra("phonenumbermain",
						phoneNumberSeq);
			} else {
				Toast.makeText(
						MyProfileActivity.this,
						getResources().getString(R.string.str_network),
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.myprofile_down_arrow:
			// isShown is true only when the panel and all its ancestors are visible, and it
			// decides whether this tap collapses or expands the list.
			if (hiddenPhoneInfo.isShown()) {
				hiddenPhoneInfo.setVisibility(View.GONE);
				downArrow.setBackgroundResource(R.drawable.ic_action_down_arrow);
				seeAllLabel.setText(getResources().getString(R.string.str_see_all));
				phoneNumber.setVisibility(View.VISIBLE);
				favPhoneNumber.setVisibility(View.VISIBLE);
			} else {
				hiddenPhoneInfo.setVisibility(View.VISIBLE);
				downArrow.setBackgroundResource(R.drawable.ic_action_up_arrow);
				seeAllLabel.setText(getResources().getString(R.string.str_see_less));
				phoneNumber.setVisibility(View.VISIBLE);
				favPhoneNumber.setVisibility(View.VISIBLE);
				homePhoneNumber.setVisibility(View.GONE);
				homePhoneLabel.setVisibility(View.GONE);
			}
			return;
		case R.id.change_pswd:
			if (!profileLoaded()) {
				return;
			}
			launchIntent = new Intent(MyProfileActivity.this,ChangepasswordActivity.class);
			// profileLoaded has just ensured that index 0 exists.
			launchIntent.putExtra("username", profileData.get(0).getUsername());
			break;

		default:
			return;
		}
		startActivity(launchIntent);
	}

	/**
	 * requestWindowFeature must come before setContentView. initViews runs last because it needs
	 * the inflated layout and the base activity set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_profile);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		super.onCreate(savedInstanceState);
		initViews();
	}

}
