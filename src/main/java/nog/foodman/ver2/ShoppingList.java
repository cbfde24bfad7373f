/*
 * Shows the items of one shopping list, chosen from a spinner of all lists, and lets the user tick
 * them off, add items by screen or voice, and bulk-check, delete, share or copy them. getLists
 * fills the spinner from the lists cursor; selecting an entry sets listid and calls updatelist,
 * which queries that list's items into the static list cursor and binds them with the styling in
 * populateFields. Tapping a row flips its status; checking it can add the item to the inventory
 * with a best-before date picked by the user or averaged from stored day counts, and DateDifferent
 * stores each new count. Several actions restart the activity with the spinner position in the
 * extras so the same list is selected again.
 */
package nog.foodman.ver2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShoppingList extends ListActivity {
	private ListView mList;
	private Spinner dropList;
	/**
	 * Rows of all lists, column 0 the list id and column 1 its name; the spinner's entries are
	 * added in this cursor's row order, so spinnerclick can move to the selected position and read
	 * that list's id.
	 */
	private Cursor shoppinglists;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Date fields shared by the date picker, addInventory, autoadd and DateDifferent;
	 * onListItemClick fills mMonth as 0-11 for the picker, while onDateSet and autoadd store it as
	 * 1-12, which the stored date string and DateDifferent expect.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String currentname;
	private ArrayAdapter<CharSequence> m_adapterForSpinner;
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private String didyoumeanstring;
	public String listname = "ListTesting";
	private String TAG = "Shopping List";
	ArrayList<String> arraylists = new ArrayList<String>();
	private boolean speech;
	/**
	 * Items of the selected list, static so the static nested EfficientAdapter can read it;
	 * updatelist replaces it, and share and SendOnline read column 1 of each row.
	 */
	private static Cursor list;
	private String sendurl;
	/**
	 * Methods open and close it around each batch of calls, and onResume leaves it open until
	 * onPause.
	 */
	ItemDB db = new ItemDB(this);
	StringBuilder sbitems = new StringBuilder();
	private boolean chkpref;
	/**
	 * Id of the item last tapped, read later by the date picker callback and DateDifferent once
	 * the dialog returns.
	 */
	private long selecteditemid;
	private boolean chkauto;
	private boolean vibrate;
	private boolean getnotchecked;
	/**
	 * Id of the list chosen in the spinner, set in spinnerclick and passed to the item queries and
	 * updates.
	 */
	private Integer listid;
	/**
	 * Spinner position carried across restarts of this activity in the "position" extra; null
	 * until an extra or a spinner callback sets it.
	 */
	private Integer position;
	private String FontType;
	private ImageButton btnAddItem;
	private SimpleCursorAdapter myAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.shoppinglistview);
			
			// Carries a spinner position when this activity is restarted with one, as ReOpen does.
			Bundle extras = getIntent().getExtras();
			db.open();
			if (extras != null) {
				try {
					position = extras.getInt("position");
					
					Log.e("position", "pos " + position);
				} catch (Exception e) {
				}
			}
			// getLists must run before the selection below, since it creates and fills the spinner
			// that setSelection works on.
			doSpinner();
			getLists();
			initControls();
			
			if (position != null) {
				dropList.setSelection(position);
				
			}

			speech();
			// Long-pressing a row opens the item context menu handled in onContextItemSelected.
			registerForContextMenu(this.getListView());

		} catch (Exception e) {
			Log.e("OnCreate", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}

	public void initControls() {
		btnAddItem = (ImageButton) findViewById(R.id.ImageButton01);

		btnAddItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newitem();

			}
		});
	}

	/**
	 * Opens the new-item screen with the current list id and spinner position, the same as the
	 * add-item menu entry.
	 */
	public void newitem() {
		
		
		Log.e(TAG, "Add Item Clicked");
		Intent i = new Intent(ShoppingList.this, ShoppingListNewItem.class);
		position = dropList.getLastVisiblePosition();
		i.putExtra("position", position);
		i.putExtra("listid", listid);
		startActivity(i);
	}

	/**
	 * Sets speech to true when at least one installed activity answers the speech recognition
	 * intent; it is checked again before each voice add, so a recognizer installed later is seen.
	 */
	public void speech() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			speech = true;
		} else {
			speech = false;

		}
	}

	/**
	 * Re-reads settings on each call, so changes made in the settings screen apply at the next
	 * refresh or tap. Defaults: no inventory prompt, vibration on, checked items shown, no
	 * estimate, the first store choice, default font.
	 */
	public void getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		chkpref = prefs.getBoolean("addtoinvent", false);
		vibrate = prefs.getBoolean("vibrate", true);
		getnotchecked = prefs.getBoolean("showchecked", true);
		chkauto = prefs.getBoolean("estimate", false);
		sendurl = prefs.getString("sendonline", "mySupermarket");
		FontType = prefs.getString("Font", "Default");
	}

	public void doSpinner() {
	}

	/**
	 * Reloads the item cursor for listid, including checked items only when the showchecked
	 * preference is true, and rebuilds the row adapter.
	 */
	public void updatelist() {
		try {
			db.open();
			getPrefs();
			if (getnotchecked) {
				list = db.getShoppingLists(listid);

			} else {
				list = db.getShoppingListsNotChecked(listid);

			}
			
			// The activity manages this cursor, so it is deactivated and requeried along with the
			// activity's lifecycle.
			startManagingCursor(list);
			// getItems below replaces this adapter with the one built in populateFields, so that
			// one draws the rows.
			setListAdapter(new EfficientAdapter(this));

			getItems();
			db.close();
		} catch (Exception e) {
			Log.e("Update List", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Loads every list into the lists cursor and a fresh spinner adapter. An empty table gets a
	 * default list named My List first, so the spinner gets at least one entry and listid can be
	 * set.
	 */
	public void getLists() {
		try {
			db.open();
			shoppinglists = db.getLists();
			startManagingCursor(shoppinglists);

			if (shoppinglists.getCount() < 1){
				db.insertList("My List");
				shoppinglists = db.getLists();
				startManagingCursor(shoppinglists);
			}

			dropList = (Spinner) findViewById(R.id.dropLists);
			dropList.setOnItemSelectedListener(new spinnerclick());

			m_adapterForSpinner = new ArrayAdapter<CharSequence>(this,
					R.layout.spinner);
			m_adapterForSpinner
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			dropList.setAdapter(m_adapterForSpinner);

			// moveToNext starts before the first row of the freshly queried cursor, so rows are
			// added in cursor order and spinner positions match the rows spinnerclick reads.
			while (shoppinglists.moveToNext()) {
				String theitem = shoppinglists.getString(1);
				Log.e("getLists ", theitem);

				arraylists.add(theitem);
				m_adapterForSpinner.add(theitem);
			}

		} catch (Exception e) {
			Log.e("getLists ", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Binds only the item column to the row text, with none of the status styling that
	 * populateFields adds.
	 */
	public void getItems2() {
		try {

			String[] columns = new String[] { "item" };
			int[] displayViews = new int[] { R.id.txtShopping };

			myAdapter = new SimpleCursorAdapter(
					this, R.layout.shoppinglist, list, columns, 
					displayViews);
			
			setListAdapter(myAdapter);
		} catch (Exception e) {
			Log.e("getItems", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Wraps populateFields so a failure while building the adapter is logged and shown as a toast
	 * instead of escaping updatelist.
	 */
	public void getItems() {
		try {

			populateFields();

		} catch (Exception e) {
			Log.e("getItems", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	@SuppressWarnings("finally")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.listmenu, menu);

		return true;
	}

	@SuppressWarnings("finally")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.additem:
			Log.e(TAG, "Add Item Clicked");
			Intent i = new Intent(ShoppingList.this, ShoppingListNewItem.class);
			position = dropList.getLastVisiblePosition();
			i.putExtra("position", position);
			i.putExtra("listid", listid);
			startActivity(i);
			break;
		case R.id.newlist:
			result = true;
			startActivity(new Intent(this, newlist.class));
			break;
		// Starts voice input; the recognizer's answer comes back through onActivityResult.
		case R.id.barcode:

			speech();

			if (!speech) {
				toast("No Voice Recogniton Found");
			} else {
				db.open();
				startVoiceRecognitionActivity();
			}
			result = true;
			break;

		case R.id.EditList: {

			Intent in3 = new Intent(this, EditList.class);
			in3.putExtra("id", listid);
			in3.putExtra("currentname", currentname);
			in3.putExtra("type", "List");
			startActivity(in3);
			result = true;
			break;
		}
		case R.id.DeleteList: {

			// The default list created by getLists is not deleted here; the edit screen opens for
			// it instead.
			if (currentname.equals("My List")) {
				Intent in4 = new Intent(this, EditList.class);
				in4.putExtra("id", listid);
				in4.putExtra("currentname", currentname);
				in4.putExtra("type", "List");
				startActivity(in4);
			} else {
				db.open();
				deleteList(listid);
				db.close();
				// Restarting the activity rebuilds the spinner from the remaining lists.
				Intent in2 = new Intent(this, ShoppingList.class);
				startActivity(in2);
			}

			result = true;
			break;

		}
		case R.id.online: {

			SendOnline();
			result = true;
			break;

		}
		case R.id.ChkAll:

		{
			db.open();
			// Marks every item of the current list as checked (status 1); ChkUn below sets all
			// back to 0. updatelist then redraws and the spinner selection is restored.
			db.updateListItemStatusBulk(listid, 1);
			db.close();
			Log.e(TAG, "Update bulk all" + listid);
			updatelist();
			dropList.setSelection(position);
			result = true;
			break;
		}
		case R.id.ChkUn:
		{
			db.open();
			db.updateListItemStatusBulk(listid, 0);
			db.close();
			Log.e(TAG, "Update bulk un" + listid);
			updatelist();
			dropList.setSelection(position);
			result = true;
			break;
		}

		case R.id.deleteall: {

			db.open();
			db.deleteAllListItems(listid);
			updatelist();
			dropList.setSelection(position);
			db.close();

			result = true;
			break;
		}

		case R.id.share: {

			share("Subject", "Body");

			result = true;
			break;
		}

		case R.id.settings:
			result = true;
			startActivity(new Intent(this, Prefs.class));
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Closes the database that onResume left open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
	}

	/**
	 * Records this screen's class name as last_activity, then reloads the items. updatelist opens
	 * and closes the database itself, so it is opened again afterwards to stay open until onPause.
	 */
	@Override
	public void onResume() {
		SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		e.putString("last_activity", this.getClass().getSimpleName());
		e.commit();
		updatelist();
		db.open();
		super.onResume();
	}

	/**
	 * Toggles the tapped item's checked status. Checking it (0 to 1) seeds today's date and may
	 * add it to the inventory; unchecking restarts this activity at the same spinner position.
	 * Both paths then refresh the lists and items.
	 */
	@Override
	protected void onListItemClick(ListView listView, View view, int po, long id) {
		super.onListItemClick(listView, view, po, id);
		try {

			Vibrator v = null;
			getPrefs();
			db.open();
			if (vibrate) {
				v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

				// A 35 ms pulse as tap feedback.
				v.vibrate(35);
			}
			final Cursor c;

			// With the cursor adapter set by populateFields, id is the tapped row's _id value.
			c = db.getShoppingSingle(listid, id);

			selecteditemid = id;

			long rowid = c.getLong(1);

			Log.e(TAG, "list item click " + c.getCount() + rowid);
			// Column 4 holds the checked status, the same column the row binder reads.
			long currentstatus = c.getLong(4);
			Log.e(TAG, "current status= " + currentstatus);
			c.close();

			if (currentstatus == 0) {
				db.updateListItemStatus(id, listid, 1);
				Log.e(TAG, "new status= 1");
				// Calendar months run 0-11, which is what the date picker takes as its initial
				// month.
				final Calendar cal = Calendar.getInstance();
				mYear = cal.get(Calendar.YEAR);
				mMonth = cal.get(Calendar.MONTH);
				mDay = cal.get(Calendar.DAY_OF_MONTH);
				selecteditemid = id;
				addInventoryCheck(id);

			} else {
				db.updateListItemStatus(id, listid, 0);
				Log.e(TAG, "new status= 0");
				Intent i = new Intent(this, ShoppingList.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				i.putExtra("position", position);
				startActivity(i);
			}
			getLists();
			updatelist();

			dropList.setSelection(position);
			db.close();
		} catch (Exception e) {
			Log.e("getItems", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}

	/**
	 * Chooses how a checked item reaches the inventory: with only the addtoinvent preference on,
	 * the date picker asks for a best-before date; whenever the estimate preference is on, autoadd
	 * computes it from history; with both off nothing is added. The single & evaluates both sides,
	 * giving the same result as && for plain booleans.
	 */
	public void addInventoryCheck(long id) {
		try {
			getPrefs();

			if ((chkpref & !chkauto)) {
				showDialog(DATE_DIALOG_ID);
			}

			else if ((chkpref & chkauto)) {
				autoadd(selecteditemid);
			}

			else if ((!chkpref & chkauto)) {
				autoadd(selecteditemid);
			}

		}

		catch (Exception e) {
			Log.e("Result", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Stores the item with the date chosen in the picker as day/month/year, month already 1-12,
	 * then records how many days away that date is.
	 */
	public void addInventory(long id) {
		db.insertInventory(id, mDay + "/" + mMonth + "/" + mYear);
		DateDifferent();

	}

	/**
	 * Estimates a best-before date as today plus the average of the day counts stored in history
	 * for this item; with fewer than two counts it falls back to asking with the date picker.
	 */
	public void autoadd(long selecteditem) {
		// get stuff
		Cursor history = db.getHistory(selecteditem);// get the list of days
														// from history
		Integer count = history.getCount();// get count of the rows

		startManagingCursor(history);// let the activity manage the cursor

		history.moveToFirst();// move to first entry
		Integer shelflife = 0;
		// Sums column 0, the day count, of each history row.
		for (int i = 0; i < count; i++) {
			history.moveToPosition(i);
			shelflife = shelflife + history.getInt(0);
		}

		// Below two counts the user picks the date, and the picker callback stores it.
		if (count < 2) {
			Context context = getApplicationContext();
			CharSequence text = "Not enough Best Before Dates \n At least 2 needed";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			showDialog(DATE_DIALOG_ID);
		} else {
			// Integer division drops the remainder: counts 5 and 8 sum to 13, and 13 / 2 gives 6
			// days.
			shelflife = shelflife / history.getCount();

			Calendar calendar1 = Calendar.getInstance();// get current date

			// Calendar.add carries over month and year ends, so adding 6 days to the 28th of a
			// 30-day month lands on the 4th of the next.
			calendar1.add(Calendar.DAY_OF_MONTH, shelflife);// add days
																	// based on
																	// history

			int day = calendar1.get(Calendar.DAY_OF_MONTH);
			// Calendar months are 0-11, so 1 is added to keep the usual 1-12 in the date string
			// and mMonth, as DateDifferent expects.
			int month = calendar1.get(Calendar.MONTH) + 1;
			int year = calendar1.get(Calendar.YEAR);
			String bbf = day + "/" + month + "/" + year;// create a strings of the date
			mMonth = month;
			mYear = year;
			mDay = day;

			db.insertInventory(selecteditem, bbf);
			// Records the estimate's own day count in history, so it is averaged into later
			// estimates.
			DateDifferent();
		}
	}

	/**
	 * Runs when the user confirms a date: stores the month as 1-12, adds the selected item to the
	 * inventory with that date, and restarts the activity to redraw the list.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			db.open();
			addInventory(selecteditemid);
			db.close();
			ReOpen();
		}
	};

	/**
	 * showDialog builds this dialog once per id and reuses it on later calls, so mYear, mMonth and
	 * mDay set its starting date only when it is first built. Other ids produce no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	
	/**
	 * Restarts this activity without a transition animation, passing the spinner position so
	 * onCreate selects the same list again.
	 */
	public void ReOpen()
	{
		Intent i = new Intent(ShoppingList.this, ShoppingList.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("position", position);
		startActivity(i);
	}
	/**
	 * Works out how many days lie between today and the date in mYear, mMonth and mDay, and stores
	 * that count in history for the selected item, where autoadd averages it.
	 */
	public void DateDifferent() {

		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);

		// set() takes a 0-11 month and mMonth is held as 1-12, so 1 is taken off. Both keep the
		// current time of day, so only the date fields differ between them.
		calendar1.set(year, month, day); // today's date
		calendar2.set(mYear, mMonth - 1, mDay); // the target date

		long milliseconds1 = calendar1.getTimeInMillis();
		long milliseconds2 = calendar2.getTimeInMillis();
		long diff = milliseconds2 - milliseconds1;
		// Milliseconds divided by the 86,400,000 ms of a day, truncated toward zero; a date 6 days
		// ahead gives about 518,400,000 ms and so 6, and a past date gives a negative count.
		Integer diffDays = (int) (diff / (24 * 60 * 60 * 1000));

		db.insertHistory(selecteditemid, diffDays);

	}

	/**
	 * Shows columns 1 and 2 of the cursor's current row as item name and best-before date.
	 */
	public void DisplayTitle(Cursor c, long rowid) {
		Toast.makeText(
				this,
				"Item: " + c.getString(1) + "\n" + "Best Before: "
						+ c.getString(2) + "\n" + 1, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Short toast of the given text followed by the digit 0.
	 */
	public void toast(String text) {
		Toast.makeText(this, text + 0, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens and closes the database itself and reports through a toast whether the database call
	 * returned true.
	 */
	private void deleteList(long rowid) {
		db.open();
		if (db.deleteList(rowid)) {
			Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG)
					.show();

		} else {
			Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
		}
		db.close();
	}

	/**
	 * Asks a barcode scanner app for a product-mode scan with request code 0; onActivityResult
	 * acts only on the voice request code, so this result goes straight to the superclass.
	 */
	public void scan() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
		startActivityForResult(intent, 0);
	}

	public void ShowResult(String text) {
		Toast.makeText(this, text + 1, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("finally")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.itemcontextmenu, menu);

	}

	/**
	 * Handles the delete entry of a row's long-press menu; info.id is the row's _id from the
	 * cursor adapter.
	 */
	@SuppressWarnings("finally")
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info;
		info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.delete:
			position = dropList.getLastVisiblePosition();
			deleteItem(info.id);
			getLists();

			dropList.setSelection(position);

			result = true;
			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Removes the item from the current list only, matched by list id and item id, and reports the
	 * outcome in a toast.
	 */
	private void deleteItem(long itemid) {
		db.open();
		if (db.deleteListItem(listid, itemid)) {
			Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG)
					.show();

		} else {
			Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
		}
		db.close();
	}

	// Binds the list cursor to the rows, styling each row by its checked
	// status and the chosen font
	@SuppressWarnings("deprecation")
	private void populateFields() {

		// Only the item column is mapped, so the binder below is consulted for that column alone.
		String[] from = new String[] { "item" };

		int[] to = new int[] { R.id.txtShopping };

		SimpleCursorAdapter shows = new SimpleCursorAdapter(this,
				R.layout.shoppinglist, list, from, to);

		// Styles one row's text by its checked status in column 4. It acts only when the bound
		// column is index 1, the item name; for any other index it returns retval, which is false
		// until a row has been bound here.
		class ShowViewBinder implements SimpleCursorAdapter.ViewBinder {
			private static final int STATUS_COLUMN = 4;
			private static final int DATA_COLUMN = 1;
			boolean retval = false;

			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {

				if (columnIndex == DATA_COLUMN) {

					int status = cursor.getInt(STATUS_COLUMN);

					TextView tv = (TextView) view;

					// Preferences and the font are reloaded for each bound row, so a font change
					// shows on the next redraw.
					getPrefs();
					Typeface font = Typeface.createFromAsset(getAssets(),
							"Note_this.ttf");

					// Unknown or default font names keep the first font loaded above.
					if (FontType.equals("Army")) {
						font = Typeface.createFromAsset(getAssets(),
								"GUNPLAY_.ttf");
					} else if (FontType.equals("Big and Bold")) {
						font = Typeface.createFromAsset(getAssets(),
								"airstrip.ttf");
					} else if (FontType.equals("Olde English")) {
						font = Typeface.createFromAsset(getAssets(),
								"Boisterb.ttf");
					}

					// Set for every row, because recycled views from checked rows keep the size 30
					// set below.
					tv.setTextSize(32);

					switch (status) {

					case 1:
						// setTextAppearance applies the style's attributes, so the typeface,
						// colour and size set after it take precedence.
						tv.setTextAppearance(getBaseContext(),
								R.style.textStrike);
						tv.setTypeface(font);
						tv.setTextColor(Color.LTGRAY);
						tv.setPaintFlags(tv.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
						tv.setText(cursor.getString(DATA_COLUMN));
						tv.setTextSize(30);
						retval = true;
						break;
					case 0:
						tv.setTextColor(Color.BLACK);
						// A recycled row view may still carry the strike flag from a checked item,
						// so it is cleared here.
						tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
						tv.setTypeface(font);
						tv.setText(cursor.getString(DATA_COLUMN));
						retval = true;
						break;
					default:
						// It isn't so handle
						// the text the regular way
						tv.setTextColor(Color.BLACK);
						tv.setTypeface(font);
						tv.setText(cursor.getString(DATA_COLUMN));
						retval = true;
						break;
					}
				}

				return retval;
			}
		}

		// IMPORTANT! Set the custom ViewBinder to the new adapter
		shows.setViewBinder(new ShowViewBinder());

		setListAdapter(shows);
	}

	// Speech
	private void startVoiceRecognitionActivity() {
		// Free-form recognition with a prompt; the spoken results return to onActivityResult under
		// VOICE_RECOGNITION_REQUEST_CODE.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Add Items To List");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * Adds the first, most likely, voice match to the current list. If an item of that name
	 * already exists, its id from column 0 is inserted with both trailing values 0; otherwise all
	 * matches go to the DidYouMean screen with the list id and position.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {

					ArrayList<String> matches = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);


					db.open();

					long item = 0L;
					String theitem = matches.get(0);
					

					// Check whether the spoken item already exists

					Cursor check = db.getItemviaName(theitem);
					this.startManagingCursor(check);
					Integer rows = check.getCount();
					if (rows > 0) {
						Log.e("Information", "Item Exists");
						item = check.getInt(0);
						Log.e("Information", "ID = " + item);
						db.insertListItem(item, listid, 0, 0);
					} else {
						Log.e("Information", "Going To Insert");
						String exists = "False";
						db.open();
						Intent i = new Intent(this, DidYouMean.class);

						// listid is re-read from column 0 of the lists cursor's current row before
						// being sent.
						listid = shoppinglists.getInt(0);
						i.putExtra("didyoumean", matches);
						i.putExtra("position", position);
						i.putExtra("listid", listid);
						startActivity(i);

						Log.e("Item Insert Exist", exists);
					}
					
					// Rebuilds the spinner, then restores the saved selection when one is known.
					getLists();

					if (position != null) {
						dropList.setSelection(position);
					}

				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			Log.e("Result", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}

	/**
	 * Copies the item names, one per line, to the clipboard, then opens the store page chosen in
	 * the sendonline preference in a browser so they can be pasted there. The first URL is the
	 * default, so an unrecognised preference value still opens it.
	 */
	public void SendOnline() {

		try {
			String itemstocopy = "";
			// Reads column 1 of every row of the shared list cursor; an empty list copies an empty
			// string.
			for (int i = 0; i < list.getCount(); i++) {
				list.moveToPosition(i);
				itemstocopy = itemstocopy + list.getString(1) + "\n";
			}
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(itemstocopy);

			Context context = getApplicationContext();
			CharSequence text = "Items Added To Clipboard";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
			getPrefs();
			String url = "http://www.mysupermarket.co.uk/Shopping/QuickShop.aspx";
			if(sendurl.equals("mySupermarket")){
				url = "http://www.mysupermarket.co.uk/Shopping/QuickShop.aspx";
			}
			else if(sendurl.equals("Asda")){
				url = "http://groceries.asda.com/asda-estore/search/searchbylistcontainer.jsp?headerVersion=v1";
			}
			else if(sendurl.equals("Tesco")){
				url = "https://secure.tesco.com/register/?vstore=99&from=http%3a%2f%2fwww.tesco.com%2fsuperstore%2fdefault.aspx";
			}

			Intent browserIntent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			startActivity(browserIntent);
			
		}

		catch (Exception e) {
			Log.e("Result", e.toString());
			e.printStackTrace();
			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

	/**
	 * Sends the item names, one per line, as plain text with a fixed subject through a chooser of
	 * apps that accept ACTION_SEND.
	 */
	public void share(String subject, String text) {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shopping List");
		String itemstocopy = "";
		for (int i = 0; i < list.getCount(); i++) {
			list.moveToPosition(i);
			itemstocopy = itemstocopy + list.getString(1) + "\n";
		}
		intent.putExtra(android.content.Intent.EXTRA_TEXT, itemstocopy);

		startActivity(Intent.createChooser(intent, "Share Using.."));

	}

	/**
	 * Row adapter that reads the static list cursor; updatelist installs it just before getItems
	 * replaces it.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Bitmap mIcon2;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

			// Icons bound to the rows.
			mIcon1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon48x48_1);
			mIcon2 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon48x48_1);
		}

		/**
		 * The number of items in the list is the number of rows in the
		 * shopping list cursor.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Follows whatever cursor updatelist last stored in list.
			return list.getCount();
		}

		/**
		 * Returns the row index as the item.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the row index as the id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary
			// calls to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_icon_text,
						null);

				// Creates a ViewHolder and store references to the two children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setPaintFlags(holder.text.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			// Bind the data efficiently with the holder.
			holder.text.setText(list.getString(position));
			// Odd rows get mIcon1 and even rows mIcon2.
			holder.icon.setImageBitmap((position & 1) == 1 ? mIcon1 : mIcon2);

			return convertView;
		}

		static class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}

	/**
	 * The spinner adapter was filled from the lists cursor in row order, so pos is also the cursor
	 * row: column 0 gives the list id, column 1 its name, and the items are then reloaded for that
	 * list.
	 */
	public class spinnerclick implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			shoppinglists.moveToPosition(pos);

			listid = shoppinglists.getInt(0);
			currentname = shoppinglists.getString(1);

			listname = parent.getItemAtPosition(pos).toString();

			updatelist();

			Log.e("Spinner Changed", listid.toString());

			// The spinner's last visible position is saved as the position that restarts and menu
			// actions restore.
			position = dropList.getLastVisiblePosition();
			Log.e("Spinner Last Pos  ", "=" + position);

		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}

	/**
	 * Before API level 5 (ECLAIR) the framework does not call onBackPressed, so the first back key
	 * event is sent to it here and repeats are skipped. Build.VERSION.SDK holds the API level as a
	 * string.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the actual activity

		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.d("CDA", "onKeyDown Called");
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the default back handling without calling super, so this activity is not finished;
	 * the database is closed and FoodManAdv is started with note set to false.
	 */
	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");

		db.close();
		Intent i = new Intent(this, FoodManAdv.class);
		i.putExtra("note", false);
		startActivity(i);
	}
	 /**
	  * Closes the database and sends the whole task to the background without finishing it.
	  */
	 public void onHomePressed(){
	        Log.d("CDA", "onBackPressed Called");
	        db.close();
	        moveTaskToBack (true);
	    }
}
