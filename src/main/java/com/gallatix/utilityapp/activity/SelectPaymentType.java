/*
 * Presents a payment-mode screen that pays an account bill by one of three routes: paying without
 * saving a card, paying and saving a card, or paying with an already saved card. Each route runs
 * in the user's own mode or in a friend-account mode chosen by the "activity_for_friend" extra.
 * onCreate reads the account list from the intent, wires the views and requests the saved cards.
 * Each action builds a ServiceTask tagged with a byte task number, and onServiceResult branches on
 * that same number to update the screen or open the next activity. The saved-card rows are fixed
 * views numbered one to five, found by name at run time, and the static selectedCardIndex links
 * the check boxes to the pay and password steps.
 */
package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountItem;
import app.model.AuthorizeResult;
import app.model.BillSummary;
import app.model.CardDetail;
import app.model.ReceiptRecord;
import app.model.RemovedCard;
import app.model.ShipmentRecord;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * Receives clicks for the action bar views, the three payment rows and the saved-card button
 * through onClick; each card row's check box and delete icon get their own anonymous listeners in
 * populateCardList.
 */
public class SelectPaymentType extends BaseFragmentActivity implements
		OnClickListener {
	private TextView titleText;
	private ImageView slideButton;
	private View cardListLayout;
	private NetworkChecker networkChecker;
	/**
	 * Last result of NetworkChecker.isNetworkAvailable, refreshed before each request that checks
	 * the connection.
	 */
	private boolean networkAvailable;
	/**
	 * Holds the most recently created payment or card-list task; the delete and password tasks are
	 * started without being stored here.
	 */
	private ServiceTask currentTask;
	private ArrayList<AccountItem> accountList;
	private Button selectCardsButton, enterCardButton;
	private RelativeLayout savedLayout, payWithoutSavingLayout,paySaveLayout;
	private ImageView savedCardsArrow;
	/**
	 * One-based position of the chosen saved-card row, with 0 meaning no row is chosen; being
	 * static, it is shared by every instance of this screen. Row n maps to savedCards.get(n - 1),
	 * and a reload of the card list resets it to 0.
	 */
	static int selectedCardIndex = 0;
	/**
	 * Cards returned by task 5; replaced wholesale on each reload, and its size drives both the
	 * number of rows drawn and the five-card limit on pay-and-save.
	 */
	private ArrayList<CardDetail> savedCards = new ArrayList<CardDetail>();
	/**
	 * Each list keeps the last parsed reply of its task group: 10 and 15 for saved-card payments,
	 * 7, 13, 30 and 32 for gateway payments, 11 for deletion and 37 for the password check.
	 */
	private ArrayList<AuthorizeResult> transactionResults = new ArrayList<AuthorizeResult>();
	private ArrayList<ShipmentRecord> paymentResults = new ArrayList<ShipmentRecord>();
	private ArrayList<RemovedCard> deleteResults = new ArrayList<RemovedCard>();
	private ArrayList<ReceiptRecord> passwordResults = new ArrayList<ReceiptRecord>();
	private Dialog loginDialog;
	private ImageView cvvHelpButton;
	private EditText passwordEditText;
	Typeface passwordTypeface;
	private ArrayList<BillSummary> friendAccountList;
	/**
	 * Set from the "activity_for_friend" extra in onCreate; getStringExtra returns null when the
	 * extra is absent, so every test compares against "friendAcc" only after a null check.
	 */
	private String activityForFriend = "";
	
	/**
	 * Friend account id from the "frdAccid" extra, sent as the last argument of the friend tasks
	 * and forwarded to the gateway and receipt screens.
	 */
	private String friendAccountId = "";
	private boolean connectionAvailable = false;

	/**
	 * Must run after setContentView, because every findViewById here looks in the
	 * activity_select_payment_mode1 layout.
	 */
	private void initViews() {
		TextView actionbarsubmit_tv = (TextView) findViewById(R.id.actionBarText);
		actionbarsubmit_tv.setText(getResources().getString(
				R.string.action_submit));
		actionbarsubmit_tv.setOnClickListener(this);
		// INVISIBLE keeps the submit label's space in the action bar while hiding it, unlike GONE.
		actionbarsubmit_tv.setVisibility(View.INVISIBLE);


		titleText = (TextView) findViewById(R.id.actionBarTitle);
		titleText.setText(getResources().getString(
				R.string.str_select_pay_mode));
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		// The slide button shows a cross and acts as close: its click leaves this screen for an
		// account screen.
		slideButton.setBackgroundResource(R.drawable.cross);
		slideButton.setOnClickListener(this);
		cvvHelpButton = (ImageView) findViewById(R.id.cvv_help);
		cvvHelpButton.setOnClickListener(this);
		selectCardsButton = (Button) findViewById(R.id.paynow_creditcard_selectcards);
		selectCardsButton.setOnClickListener(this);
		enterCardButton = (Button) findViewById(R.id.paynow_creditcard_enter);
		enterCardButton.setOnClickListener(this);
		savedCardsArrow = (ImageView) findViewById(R.id.savedcardsimg);
		savedLayout = (RelativeLayout) findViewById(R.id.saved_layout);
		savedLayout.setOnClickListener(this);
		payWithoutSavingLayout = (RelativeLayout) findViewById(R.id.pay_without_saving_layout);
		payWithoutSavingLayout.setOnClickListener(this);
		paySaveLayout = (RelativeLayout) findViewById(R.id.pay_save_layout);
		paySaveLayout.setOnClickListener(this);
		// Container of the saved-card rows; the saved row toggles it, and the arrow image is
		// rotated to match.
		cardListLayout = (View) findViewById(R.id.cardlistlayout);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; ids with no case here fall to default and do nothing.
		switch (v.getId()) {
		

		// Closing goes back to the friend account screen in friend mode and to the user's own
		// account screen otherwise.
		case R.id.btn_slide:
			Intent intent = null;
			if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
				intent = new Intent(SelectPaymentType.this,
						MyFriendAccountAcitivty.class);
			}else{
				intent = new Intent(SelectPaymentType.this,
						MyAccountAcitivty.class);
			}
			// CLEAR_TOP removes the activities above an existing instance of the target in the
			// task, so this screen is dropped instead of stacking another account screen on top of
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			
			startActivity(intent);
			break;
		case R.id.pay_without_saving_layout:

			// Check to see if the card list is shown
			if (cardListLayout.getVisibility() == View.VISIBLE) {
				// Collapsing the card list before paying keeps the arrow in step: 90 degrees is
				// the collapsed position and 270 the expanded one.
				cardListLayout.setVisibility(View.GONE);
				savedCardsArrow.setRotation(90);
			}
			// No card details are needed on this route; submitPayment sends the account list, and
			// the gateway reply decides the next screen.
			submitPayment();


			break;
		case R.id.pay_save_layout:
			// Check to see if the card list is shown
			if (cardListLayout.getVisibility() == View.VISIBLE) {
				cardListLayout.setVisibility(View.GONE);
				savedCardsArrow.setRotation(90);
			}
			// Saving is refused once five cards are saved, matching the five fixed rows in the
			// layout; with exactly five cards size() < 5 is false and the toast is shown.
			if(savedCards.size() < 5){
				// payAndSaveCard calls networkChecker without creating it, so a fresh one is made
				// here first.
				networkChecker = new NetworkChecker();
				payAndSaveCard();
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.str_more_than_five),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.saved_layout:
			// With no saved cards the list never opens and the user gets a toast; otherwise each
			// tap flips it between shown and hidden.
			if (savedCards.size() > 0) {
				if (cardListLayout.getVisibility() == View.VISIBLE) {
					cardListLayout.setVisibility(View.GONE);
					savedCardsArrow.setRotation(90);
				} else {
					cardListLayout.setVisibility(View.VISIBLE);
					savedCardsArrow.setRotation(270);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.str_cards_unavailable),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.paynow_creditcard_selectcards:
			// A value of 0 means no row is checked, because row selections are one-based.
			if (selectedCardIndex == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getString(R.string.str_select_card),
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				// Converts the one-based row to a list position, e.g. row 2 reads
				// savedCards.get(1); in friend mode payWithSavedCard does not use these three
				// values, and the card is read again from selectedCardIndex after the password
				// check.
				payWithSavedCard(savedCards.get(selectedCardIndex - 1).getCardName(),
						savedCards.get(selectedCardIndex - 1).getCardNumber(),
						savedCards.get(selectedCardIndex - 1).getCardBrand());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * method which does payment without saving
	 */
	private void submitPayment() {

		// A new NetworkChecker is made on each call; with no connection only a toast is shown and
		// no task starts.
		networkChecker = new NetworkChecker();
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {
			if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
				
				// Task 32 is the friend variant: it sends the friend account list, passes
				// friendAccountId as an eleventh argument, and differs from task 30 in the int
				// argument 1 and the second boolean true.
				currentTask = new ServiceTask(this, (byte) 32);
				currentTask.execute((byte) 32,
						friendAccountList,
						AppPreferences.getPersonId(getApplicationContext()),
						1,
						"",
						"",
						"",
						false,
						true,
						"", friendAccountId);
				
			}else{
				// Task 30 sends the user's own account list with empty card fields and both
				// booleans false; its reply is handled together with task 32 in onServiceResult.
				currentTask = new ServiceTask(this, (byte) 30);
				currentTask
				.execute((byte) 30,
						accountList,
						AppPreferences.getPersonId(getApplicationContext()),
						0,
						"",
						"",
						"",
						false,
						false,
						"");
			}
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Requests the list of saved cards.
	 */
	private void loadSavedCards() {
		// Task 5 needs only the person id; its reply resets the selection and redraws the rows. It
		// runs again after each successful delete.
		networkChecker = new NetworkChecker();
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {
			currentTask = new ServiceTask(this, (byte) 5);
			currentTask.execute((byte) 5,
					AppPreferences.getPersonId(getApplicationContext()));
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * this method pays with saved card without cvc
	 */
	private void payWithSavedCard(String name, String number, String brand) {
		// Relies on networkChecker having been created earlier, which loadSavedCards does in
		// onCreate. A friend-account payment first asks for the password. The card is charged only
		// after task 37 returns "Continue", in onServiceResult.
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {
			// In friend mode no task starts yet; the dialog's submit button leads to
			// validatePassword, then verifyPassword, then task 37.
			if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
				loginDialog = new Dialog(SelectPaymentType.this);
				loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loginDialog.setContentView(R.layout.login_dialog);
				// The dialog is shown before its views are looked up, and it is dismissed only in
				// verifyPassword, so it stays open while the password is blank or the network is
				// down.
				loginDialog.show();

				passwordEditText = (EditText) loginDialog
						.findViewById(R.id.password_dialog);
				passwordTypeface = Typeface.createFromAsset(getAssets(),
						"fonts/bliss_regular.ttf");
				passwordEditText.setTypeface(passwordTypeface);
				// Turning off long click keeps the long-press menu from opening on the password
				// field.
				passwordEditText.setLongClickable(false);
				Button submit=(Button)loginDialog.findViewById(R.id.submit);
				submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						validatePassword();
						
					}
				});
			}else{
				// Task 10 charges the chosen saved card for the user's own accounts, with the
				// card's name, number and brand in the three string slots and the first boolean
				// true.
				currentTask = new ServiceTask(this, (byte) 10);
				currentTask
				.execute((byte) 10,
						accountList,
						AppPreferences.getPersonId(getApplicationContext()),
						0,
						name,
						number,
						brand,
						true,
						false,
						"");
			}
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * method which deletes a card when user clicks on its delete image
	 */
	private void deleteCard(String name, String number, String brand,
			String cvc) {
		// The list is collapsed before the request; after a successful delete, task 5 reloads the
		// cards and rebuilds the rows, which reappear when the saved row is tapped.
		cardListLayout.setVisibility(View.GONE);
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {
			// Task 11 identifies the card by name, number and brand together with the person id;
			// this method uses the NetworkChecker created earlier instead of making one.
			new ServiceTask(this, (byte) 11).execute((byte) 11,
					name, number, brand, AppPreferences.getPersonId(getApplicationContext()));
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * PAY & Save Card Method
	 */
	private void payAndSaveCard() {
		// Relies on the NetworkChecker that onClick creates just before calling this method.
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (networkAvailable) {

			if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
				
				
				// Task 13 is the friend pay-and-save request: it has the same argument layout as
				// task 32 but with the int argument 0 and the first boolean true.
				currentTask = new ServiceTask(this, (byte) 13);
				currentTask.execute((byte) 13,
						friendAccountList,
						AppPreferences.getPersonId(getApplicationContext()),
						0,
						"",
						"",
						"",
						true,
						true,
						"", friendAccountId);
				
			}else{
				// Task 7 is the own-account pay-and-save request; its reply shares a handler with
				// task 13 and leads to the payment gateway with saveCard set to true.
				currentTask = new ServiceTask(this, (byte) 7);
				currentTask
				.execute((byte) 7,
						accountList,
						AppPreferences.getPersonId(getApplicationContext()),
						0,
						"",
						"",
						"",
						true,
						false,
						"");
			}
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Rebuilds the saved-card rows from savedCards. Row n uses views whose id names end in n, such
	 * as "card_number3" and "check_item3", so the layout must define those ids for rows one to
	 * five.
	 */
	private void populateCardList() {
		// Clearing all five rows first hides rows left over from an earlier, longer list and
		// unchecks every box; e.g. after a delete takes the list from 3 cards to 2, row 3 stays
		// hidden.
		hideCardRows();
		final int numberOfCards = savedCards.size();
		// With more than five cards only the first five are shown, since the layout has five rows;
		// the remaining cards cannot be selected or deleted on this screen.
		if (numberOfCards > 5) {
			TextView card_numberTV[] = new TextView[5];
			ImageView deleteIV[] = new ImageView[5];
			RelativeLayout rel_layout_creditcards[] = new RelativeLayout[5];
			CheckBox checkBox_item[] = new CheckBox[5];

			for (int i = 0; i < 5; i++) {
				final int number = i + 1;
				String cardNumberDel = "delete" + number;
				// getIdentifier returns 0 when the name is not found, so each of these names must
				// exist as an id in the package.
				int deleteId = getResources().getIdentifier(cardNumberDel, "id",
						"com.gallatix.utilityapp");

				String CardnumberTv = "card_number" + number;
				int cardtextId = getResources().getIdentifier(CardnumberTv,
						"id", "com.gallatix.utilityapp");

				String RelativeLayoutX = "relcreditcard" + number;
				int layoutID = getResources().getIdentifier(RelativeLayoutX,
						"id", "com.gallatix.utilityapp");

				String checkbox = "check_item" + number;
				int checkID = getResources().getIdentifier(checkbox, "id",
						"com.gallatix.utilityapp");

				// The listeners below are anonymous classes and can only capture final locals, so
				// the loop index is copied here; index is zero-based while number is one-based.
				final int index = i;

				card_numberTV[i] = (TextView) findViewById(cardtextId);
				checkBox_item[i] = (CheckBox) findViewById(checkID);
				rel_layout_creditcards[i] = (RelativeLayout) findViewById(layoutID);
				deleteIV[i] = (ImageView) findViewById(deleteId);

				// This branch labels each row with the card's name.
				card_numberTV[i].setText(savedCards.get(i).getCardName());

				checkBox_item[i]
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// Checking row "number" selects it and unchecking the selected row
								// clears the selection to 0. For example, ticking the third row sets
								// selectedCardIndex to 3, which later reads savedCards.get(2).
								selectedCardIndex = buttonView.isChecked() ? number
										: (selectedCardIndex == number ? 0 : selectedCardIndex);
										updateCheckBoxes();
							}
						});

				// Only rows backed by a card are made visible; the rest stay hidden from
				// hideCardRows.
				rel_layout_creditcards[i].setVisibility(View.VISIBLE);

				// The delete listener captures the zero-based index when the row is built and
				// reads savedCards when tapped; rows are rebuilt on every reload, so index and
				// list stay in step.
				deleteIV[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCard(savedCards.get(index).getCardName(), // cardName
								savedCards.get(index).getCardNumber(), // cardNumber
								savedCards.get(index).getCardBrand(), // cardBrand
								"");
					}
				});
			}
		} else {
			// Five or fewer cards get one row each, with the arrays sized to the list;
			// onServiceResult calls this method only when the list is non-empty.
			TextView card_numberTV[] = new TextView[numberOfCards];
			ImageView deleteIV[] = new ImageView[numberOfCards];
			RelativeLayout rel_layout_creditcards[] = new RelativeLayout[numberOfCards];
			CheckBox checkBox_item[] = new CheckBox[numberOfCards];

			for (int i = 0; i < numberOfCards; i++) {

				final int number = i + 1;
				String cardNumberDel = "delete" + number;
				int deleteId = getResources().getIdentifier(cardNumberDel, "id",
						"com.gallatix.utilityapp");

				String CardnumberTv = "card_number" + number;
				int cardtextId = getResources().getIdentifier(CardnumberTv,
						"id", "com.gallatix.utilityapp");

				String RelativeLayoutX = "relcreditcard" + number;
				int layoutID = getResources().getIdentifier(RelativeLayoutX,
						"id", "com.gallatix.utilityapp");

				String checkbox = "check_item" + number;
				int checkID = getResources().getIdentifier(checkbox, "id",
						"com.gallatix.utilityapp");

				final int index = i;

				card_numberTV[i] = (TextView) findViewById(cardtextId);
				checkBox_item[i] = (CheckBox) findViewById(checkID);
				rel_layout_creditcards[i] = (RelativeLayout) findViewById(layoutID);
				deleteIV[i] = (ImageView) findViewById(deleteId);

				// This branch labels each row with the card number.
				card_numberTV[i].setText(savedCards.get(i).getCardNumber());

				checkBox_item[i]
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
							{
								// Same selection rule as the five-row branch, taken from the
								// isChecked argument rather than from the button.
								selectedCardIndex = isChecked ? number
										: (selectedCardIndex == number ? 0 : selectedCardIndex);
								updateCheckBoxes();
							}
						});

				rel_layout_creditcards[i].setVisibility(View.VISIBLE);

				deleteIV[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCard(savedCards.get(index).getCardName(), // cardName
								savedCards.get(index).getCardNumber(), // cardNumber
								savedCards.get(index).getCardBrand(), // cardBrand
								"");
					}
				});

			}

		}
	}

	/**
	 * Reads the typed password and the stored login name; because isPasswordEntered shows its own
	 * toast for a blank entry, a blank password produces that toast and then the str_valid_pass
	 * one.
	 */
	private void validatePassword() {
		String userName = AppPreferences.getLoginName(getApplicationContext());
		String password = passwordEditText.getText().toString();
		connectionAvailable = networkChecker.isNetworkAvailable(this);
		// The blank check comes before the network check, so a blank entry is reported even when
		// offline.
		if (isPasswordEntered(password)) {
			if (connectionAvailable) {
				verifyPassword(userName, password);
			} else {
				Toast.makeText(this,
						this.getResources().getString(R.string.str_network),
						Toast.LENGTH_LONG).show();

			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.str_valid_pass),
					Toast.LENGTH_LONG).show();
		}

	}


	/**
	 * Resets all five rows to hidden and unchecked, whatever the list size. If an earlier
	 * populateCardList set listeners, unchecking the selected row fires its listener, which sets
	 * selectedCardIndex back to 0.
	 */
	private void hideCardRows() {
		TextView card_numberTV[] = new TextView[5];
		ImageView deleteIV[] = new ImageView[5];
		RelativeLayout rel_layout_creditcards[] = new RelativeLayout[5];
		CheckBox checkBox_item[] = new CheckBox[5];

		for (int i = 0; i < 5; i++) {
			String cardNumberDel = "delete" + (i + 1);
			int deleteId = getResources().getIdentifier(cardNumberDel, "id",
					"com.gallatix.utilityapp");

			String CardnumberTv = "card_number" + (i + 1);
			int cardtextId = getResources().getIdentifier(CardnumberTv, "id",
					"com.gallatix.utilityapp");

			String RelativeLayoutX = "relcreditcard" + (i + 1);
			int layoutID = getResources().getIdentifier(RelativeLayoutX, "id",
					"com.gallatix.utilityapp");

			String checkbox = "check_item" + (i + 1);
			int checkID = getResources().getIdentifier(checkbox, "id",
					"com.gallatix.utilityapp");

			card_numberTV[i] = (TextView) findViewById(cardtextId);
			checkBox_item[i] = (CheckBox) findViewById(checkID);
			rel_layout_creditcards[i] = (RelativeLayout) findViewById(layoutID);
			deleteIV[i] = (ImageView) findViewById(deleteId);

			checkBox_item[i].setChecked(false);
			rel_layout_creditcards[i].setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Makes the boxes match selectedCardIndex so at most one row is checked; when the selection is
	 * 0 nothing is changed. Example: row 1 is checked and the user ticks row 3, so the listener
	 * sets the selection to 3, this method unchecks row 1, and row 1's listener keeps 3 because 3
	 * is not 1.
	 */
	private void updateCheckBoxes() {
		final int numberOfCards = savedCards.size();
		// Uses the same five-row cap as populateCardList.
		if (numberOfCards > 5) {
			for (int i = 0; i < 5; i++) {
				final int number = i + 1;
				if(selectedCardIndex != 0){
					if(selectedCardIndex == number){
						String checkbox = "check_item" + number;
						int checkID = getResources().getIdentifier(checkbox, "id",
								"com.gallatix.utilityapp");
						CheckBox checkbox_tmp = (CheckBox) findViewById(checkID);
						// Setting an already checked box to checked is not a change, so its
						// listener does not run again.
						checkbox_tmp.setChecked(true);
					} else {
						String checkbox = "check_item" + number;
						int checkID = getResources().getIdentifier(checkbox, "id",
								"com.gallatix.utilityapp");
						CheckBox checkbox_tmp = (CheckBox) findViewById(checkID);
						checkbox_tmp.setChecked(false);

					}
				}
			}
		} else {
			for (int i=0; i < numberOfCards; i++) {
				final int number = i + 1;
				if(selectedCardIndex != 0){
					if(selectedCardIndex == number){
						String checkbox = "check_item" + number;
						int checkID = getResources().getIdentifier(checkbox, "id",
								"com.gallatix.utilityapp");
						CheckBox checkbox_tmp = (CheckBox) findViewById(checkID);
						checkbox_tmp.setChecked(true);
					} else {
						String checkbox = "check_item" + number;
						int checkID = getResources().getIdentifier(checkbox, "id",
								"com.gallatix.utilityapp");
						CheckBox checkbox_tmp = (CheckBox) findViewById(checkID);
						checkbox_tmp.setChecked(false);
					}
				}
			}
		}
	}

	/**
	 * Checks the connection again, then closes the dialog and sends task 37 with the login name
	 * and password; the dialog closes only once the request is about to start.
	 */
	private void verifyPassword(String userName, String password) {
		connectionAvailable = networkChecker.isNetworkAvailable(this);
		if (connectionAvailable) {
			loginDialog.dismiss();
			new ServiceTask(this, (byte) 37).execute((byte) 37,
					userName, password);
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();

		}
	}
	

	/**
	 * Blank means empty after trimming, so a password made only of spaces is rejected with a toast
	 * here.
	 */
	private boolean isPasswordEntered(String password) {
		if (password.trim().length() == 0) {
			Toast.makeText(this,
					this.getResources().getString(R.string.str_enter_pass),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	

	/**
	 * Handles replies for every task number started on this screen through a chain of separate ifs
	 * on the task number. For tasks 7, 10, 11, 13, 15, 30 and 32, the first element of the reply
	 * carries a code: "100" succeeds and stores that element's token id, "121" opens
	 * LoginActivity, "122" shows a try-again toast, and any other code shows nothing.
	 */
	@Override
	public void onServiceResult(int task, Object result) {
		// Only OutOfMemoryError is caught here; it is printed and the reply is dropped, while
		// other throwables propagate.
		try {


		// Task 37 is the friend password check. The status is stripped of double quotes and
		// trimmed before comparison, e.g. a status of "\"Continue\" " compares as Continue.
		if (task == 37) {
			if (result instanceof ArrayList<?>) {
				passwordResults = (ArrayList<ReceiptRecord>) result;
				if (passwordResults.size() > 0) {
					// The token is stored before the status is read, so it is updated even when
					// the password is wrong.
					AppPreferences.setTokenId(getApplicationContext(), passwordResults
							.get(0).getTokenId());
					String transact_status = passwordResults.get(0).getStatus();
					transact_status = transact_status.replaceAll("\"", "");
					transact_status = transact_status.trim();
					if (transact_status.equalsIgnoreCase("Continue")) {
						// "Continue" charges the chosen saved card for the friend account through
						// task 15; selectedCardIndex must still be at least 1 here, because the
						// card is read from it again.
						currentTask = new ServiceTask(this, (byte) 15);
						currentTask.execute((byte) 15,
								friendAccountList,
								AppPreferences.getPersonId(getApplicationContext()),
								0,
								savedCards.get(selectedCardIndex - 1).getCardName(), // cardName
								savedCards.get(selectedCardIndex - 1).getCardNumber(), // cardNumber
								savedCards.get(selectedCardIndex - 1).getCardBrand(), // cardBrand
								true,
								true,
								"", friendAccountId);
					} else if (transact_status
							.equalsIgnoreCase("WrongPassword")) {
						Toast toast = Toast.makeText(this, getResources()
								.getString(R.string.str_invalid_pass),
								Toast.LENGTH_LONG);
						toast.show();
					} else {
						Toast toast = Toast.makeText(this, getResources()
								.getString(R.string.str_try_again),
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} else {
				Toast toast = Toast.makeText(this,
						getResources().getString(R.string.str_try_again),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		
		// Tasks 7 and 13 both start a gateway payment that saves the card. These replies carry
		// their code in getAuthCode rather than getStatus, and an empty list shows a try-again
		// toast.
		if (task == 7 || task == 13) {
			if (result instanceof ArrayList<?>) {
				paymentResults = (ArrayList<ShipmentRecord>) result;
				if (paymentResults.size() > 0) {
					if (paymentResults.get(0).getAuthCode().equalsIgnoreCase("100")) {
						

						AppPreferences.setTokenId(getApplicationContext(),
								paymentResults.get(0).getTokenId());

						String url = paymentResults.get(0).getUrl();
						String transaction_id = paymentResults.get(0).getTransactionId();

						// A "100" reply still needs a non-empty url; without one the user gets a
						// try-again toast and stays on this screen.
						if (url != null && !url.equalsIgnoreCase("")) {
							Intent i = new Intent(SelectPaymentType.this,
									PaymentGateway.class);
							i.putExtra("transactionid", transaction_id);

							i.putExtra("orderID", paymentResults.get(0)
									.getOrderId());
							// PaymentGateway receives the transaction id, order id, url, this save
							// flag and the account list; in friend mode it also gets the "frd_pg"
							// marker and the friend account id.
							i.putExtra("saveCard", true);
							i.putExtra("url", paymentResults.get(0).getUrl());
							if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
								i.putExtra("frd_pg", "friendPaymentGatway");
								i.putExtra("ArrayAccount",friendAccountList);
								i.putExtra("frdAccid", friendAccountId);
							}else{
								i.putExtra("ArrayAccount", accountList);
							}

							startActivity(i);
						} else {
							Toast toast = Toast.makeText(this, getResources()
									.getString(R.string.str_try_again),
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else if (paymentResults.get(0).getAuthCode()
							.equalsIgnoreCase("121")) {
						// NEW_TASK together with CLEAR_TASK empties the current task before
						// LoginActivity starts, so back does not return here.
						Intent intent = new Intent(SelectPaymentType.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (paymentResults.get(0).getAuthCode()
							.equalsIgnoreCase("122")) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
				}

			}
		}

		// Same handling as tasks 7 and 13, except that saveCard is false.
		if (task == 30 || task == 32) {
			if (result instanceof ArrayList<?>) {

				paymentResults = (ArrayList<ShipmentRecord>) result;
				if (paymentResults.size() > 0) {
					if (paymentResults.get(0).getAuthCode().equalsIgnoreCase("100")) {
						AppPreferences.setTokenId(getApplicationContext(),
								paymentResults.get(0).getTokenId());
						String url = paymentResults.get(0).getUrl();
						String transaction_id = paymentResults.get(0).getTransactionId();
						if (url != null && !url.equalsIgnoreCase("")) {
							Intent i = new Intent(SelectPaymentType.this,
									PaymentGateway.class);
							i.putExtra("transactionid", transaction_id);
							i.putExtra("orderID", paymentResults.get(0)
									.getOrderId());
							i.putExtra("saveCard", false);
							i.putExtra("url", paymentResults.get(0).getUrl());
							if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
								i.putExtra("frd_pg", "friendPaymentGatway");
								i.putExtra("ArrayAccount",friendAccountList );
								i.putExtra("frdAccid", friendAccountId);
							}else{
								i.putExtra("ArrayAccount", accountList);
							}

							startActivity(i);
						} else {
							Toast toast = Toast.makeText(this, getResources()
									.getString(R.string.str_try_again),
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else if (paymentResults.get(0).getAuthCode()
							.equalsIgnoreCase("121")) {
						Intent intent = new Intent(SelectPaymentType.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (paymentResults.get(0).getAuthCode()
							.equalsIgnoreCase("122")) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
				}

			}
		}
		// Task 11 is a card delete; success stores the token and starts task 5, whose reply
		// redraws the rows.
		if (task == 11) {
			if (result instanceof ArrayList<?>) {
				deleteResults = (ArrayList<RemovedCard>) result;
				if (deleteResults.size() > 0) {
					if (deleteResults.get(0).getStatus()
							.equalsIgnoreCase("100")) {
						AppPreferences.setTokenId(
								getApplicationContext(),
								deleteResults.get(0).getTokenId());
						String message = deleteResults.get(0).getMessage();
						loadSavedCards();
					} else if (deleteResults.get(0).getStatus()
							.equalsIgnoreCase("121")) {
						Intent intent = new Intent(SelectPaymentType.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (deleteResults.get(0).getStatus()
							.equalsIgnoreCase("122")) {

						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		// A null reply means the card list could not be fetched. A non-null reply that is not a
		// list leaves savedCards and the selection unchanged, and the old list is drawn again.
		if (task == 5) {

			if (result == null) {
				Toast toast = Toast.makeText(this,
						getResources().getString(R.string.str_try_again),
						Toast.LENGTH_LONG);
				toast.show();

			} else {
				if (result instanceof ArrayList<?>) {
					// Reset to 0 because the old one-based row could point to a different card, or
					// past the end, in the new list.
					selectedCardIndex = 0;
					savedCards = (ArrayList<CardDetail>) result;
				}

				// Get the list of saved cards and add them to the screen as a
				// list
				if (savedCards.size() > 0) {
					// An empty list shows the cards-unavailable toast instead of drawing rows.
					populateCardList();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.str_cards_unavailable),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		// Task 10 is the own-account saved-card payment. A "100" status alone is not enough: the
		// transaction status must also be "100" for the receipt screen to open, otherwise the
		// account screen opens with a could-not-process toast.
		if (task == 10) {
			if (result instanceof ArrayList<?>) {
				transactionResults = (ArrayList<AuthorizeResult>) result;
				if (transactionResults.size() > 0) {
					if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("100")) {
						

						AppPreferences.setTokenId(
								getApplicationContext(),
								transactionResults.get(0).getTokenId());
						if (transactionResults.size() > 0) {
							if (transactionResults.get(0).getTransactionStatus()
									.equals("100")) {
								Intent i = new Intent(
										SelectPaymentType.this,
										MyAccountPaymentReceiptActivity.class);
								i.putExtra("transactionid",
										transactionResults.get(0).getTransactionId());
								i.putExtra("ArrayAccount", accountList);
								startActivity(i);
							} else {
								Intent i = new Intent(
										SelectPaymentType.this,
										MyAccountAcitivty.class);
								startActivity(i);
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.str_could_not_process),
												Toast.LENGTH_LONG);
								toast.show();
							}
						} else {
							Intent i = new Intent(SelectPaymentType.this,
									MyAccountAcitivty.class);
							startActivity(i);
							Toast toast = Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.str_could_not_process),
									Toast.LENGTH_LONG);
							toast.show();
						}

					} else if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("121")) {
						Intent intent = new Intent(SelectPaymentType.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("122")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.str_could_not_process),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// Task 15 is the friend saved-card payment started after the password check; it follows
		// task 10 but opens the friend receipt screen with the friend list, friend account id and
		// the "frd_final_receipt" marker.
		if (task == 15) {
			if (result instanceof ArrayList<?>) {
				transactionResults = (ArrayList<AuthorizeResult>) result;
				if (transactionResults.size() > 0) {
					if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("100")) {
						AppPreferences.setTokenId(
								getApplicationContext(),
								transactionResults.get(0).getTokenId());
						// A null transaction status counts as failure rather than throwing, e.g. a
						// "100" reply without a transaction status goes to the else branch.
						if ((transactionResults.size() > 0)&&(transactionResults.get(0).getTransactionStatus()!= null)&&transactionResults.get(0).getTransactionStatus()
										.equals("100")) {
							Intent i = new Intent(
									SelectPaymentType.this,
									MyFrdAccountPaymentReceiptActivity.class);
							i.putExtra("transactionid",
									transactionResults.get(0).getTransactionId());
							i.putExtra("ArrayAccount", friendAccountList);
							i.putExtra("frdAccid", friendAccountId);
							i.putExtra("frd_final_receipt", "friendfinalreceipt");
							startActivity(i);
						} else {
							
							// The server's message is shown first, then the friend account screen
							// opens with a could-not-process toast.
							Toast.makeText(this,
									transactionResults.get(0).getMessage(),
									Toast.LENGTH_LONG).show();
							Intent i = new Intent(SelectPaymentType.this,
									MyFriendAccountAcitivty.class);
							startActivity(i);
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											getResources()
													.getString(
															R.string.str_could_not_process),
											Toast.LENGTH_LONG);
							toast.show();
						}

					} else if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("121")) {
						Intent intent = new Intent(SelectPaymentType.this,
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (transactionResults.get(0).getStatus()
							.equalsIgnoreCase("122")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.str_could_not_process),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}

		

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read first, then the views are wired, then the card request is sent, so the
		// rows and the friend flag are ready before task 5's reply is handled.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_payment_mode1);
		// portrait_only is a boolean resource, so its value can vary with resource qualifiers.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			// force to portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Intent intentAcc = getIntent();
		// Either extra may be missing; then the field becomes null and friend mode stays off.
		activityForFriend = getIntent().getStringExtra("activity_for_friend");
		friendAccountId = getIntent().getStringExtra("frdAccid");
		// In friend mode the list is read as BillSummary items into friendAccountList and
		// accountList stays null, and otherwise the reverse; the chosen list is sent with the
		// tasks and forwarded as "ArrayAccount".
		if(activityForFriend!=null&&activityForFriend.equals("friendAcc")){
			friendAccountList= (ArrayList<BillSummary>) intentAcc.getSerializableExtra("ArrayAccount");
		}else{
			accountList= (ArrayList<AccountItem>) intentAcc.getSerializableExtra("ArrayAccount");
		}

		initViews();
		loadSavedCards();
	}

}
