/*
 * Home screen: it wires five buttons and an options menu to other screens and runs start-up
 * checks. It looks for inventory items whose bbf date equals today, seeds the database on first
 * run and records the app version. onCreate calls checkitems (only when shownote is true), then
 * initialcheck, then versioncheck, each reusing the one ItemDB. versioncheck leaves the database
 * open and onCreate closes it. Any exception in that sequence skips the rest and is shown as a
 * toast. Back sends the task to the background instead of closing the screen.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

public class FoodManAdv extends Activity implements View.OnClickListener {
	private String[] Items;
	/**
	 * Single helper used by every check. Each method opens it; checkitems and initialcheck close
	 * it themselves.
	 */
	ItemDB db = new ItemDB(this);
	Mealsdatabase mdb = new Mealsdatabase(this);
	private Cursor items;
	private boolean notified;
	private boolean shownote;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super method
		try {
		super.onCreate(savedInstanceState);

		// set layout file
		setContentView(R.layout.main);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getBoolean gives false when extras exist without "note", so only a start with no
			// extras at all shows the notification by default.
			shownote = extras.getBoolean("note");

		}else {
			shownote = true;
		}
		// register default onclicks
		View btnInventory = findViewById(R.id.btnInventory);
		btnInventory.setOnClickListener(this);
		View btnRecipes = findViewById(R.id.btnRecipes);
		btnRecipes.setOnClickListener(this);
		View btnLists = findViewById(R.id.btnLists);
		btnLists.setOnClickListener(this);
		View btnMeals = findViewById(R.id.btnMealPlanner);
		btnMeals.setOnClickListener(this);
		View btnLogo = findViewById(R.id.btnLogo);
		btnLogo.setOnClickListener(this);

		if (shownote){
		checkitems();
		}
		initialcheck();
		
		
		versioncheck();
		db.close();
		}
		catch (Exception e){
			Log.e("Update Error", e.toString());
			e.printStackTrace();

			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	
	}
	/**
	 * Reads column 0 of the first version row. When that value is below Constrants.APPVERSION, it
	 * stores APPVERSION and shows "Items Updated". initialcheck runs first, so a fresh database
	 * has its version row before this reads it.
	 */
	public void versioncheck(){
		db.open();
		Cursor vers = db.getVersion();
		vers.moveToFirst();
		Integer currentversion =vers.getInt(0);
		vers.close();
		if (currentversion<Constrants.APPVERSION){
			db.updateVersion(Constrants.APPVERSION);
			
			Context context = getApplicationContext();
			CharSequence text = "Items Updated";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
		
	}

	
	
	/**
	 * Counts inventory rows whose bbf text, split on "/" as day/month/year, equals today's date,
	 * and posts a notification when the count is positive. A bbf with fewer than three parts or a
	 * non-numeric part throws, which ends onCreate's start-up sequence through its catch.
	 */
	public void checkitems() {
		// notify
		db.open();
		Cursor itemcheck = db.getAllInv();

		Integer count = 0;
		while (itemcheck.moveToNext()) {
		String bbf = itemcheck.getString(0);

			String bbfsplit[] = bbf.split("/");

		int Day = Integer.parseInt(bbfsplit[0]);
		int Month = Integer.parseInt(bbfsplit[1]);
		int Year = Integer.parseInt(bbfsplit[2]);

		
		Calendar cal = Calendar.getInstance();
		int mYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January becomes 1 to match the stored month.
		int mMonth = cal.get(Calendar.MONTH) + 1;
		int mDay = cal.get(Calendar.DAY_OF_MONTH);

		if (Day == mDay & Month == mMonth & Year == mYear) {
			count++;
		}
		
		// This block sits inside the loop, so it runs after every row once a match is found. Each
		// notify uses id 1 and replaces the previous notification, leaving the final count
		// displayed.
		if (count!=0) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.fmlogo3;
		CharSequence tickerText = "Food Manager - Best Before";
		long when = System.currentTimeMillis();

		// INITIALIZE NOTIFICATION
		Notification notification = new Notification(icon, tickerText,
				when);

		// DEFINE NOTIFICATION CONTEXT
		Context context = getApplicationContext();
		CharSequence contentTitle = "Best Before Warning";
		CharSequence contentText = count
				+ " Items have reached their BBF date";
		// Tapping the notification reopens this home screen.
		Intent notificationIntent = new Intent(this, FoodManAdv.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// SEND NOTIFICATION
		notification.setLatestEventInfo(context, contentTitle,
				contentText, contentIntent);
		mNotificationManager.notify(1, notification);

	}
		}

	itemcheck.close();
	db.close();

	}

	public void toast(String Message) {
		// Appends "1" to the message.
		Toast.makeText(this, Message + 1, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs its seeding only when db.initialcheck returns no rows. It inserts the version row with
	 * APPVERSION, then every name from seven string-array resources as an item under the category
	 * given in each loop.
	 */
	public void initialcheck() {
//	Checks if any items are present
		db.open();
		items = db.initialcheck();
		Integer count = items.getCount();
		items.close();
		if (count < 1) {
			db.insertVersion(Constrants.APPVERSION);

			Items = getResources().getStringArray(R.array.bakery);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Bakery");
			}
			Items = getResources().getStringArray(R.array.otheritems);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Other");
			}
			Items = getResources().getStringArray(R.array.bev);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Beverages");
			}
			Items = getResources().getStringArray(R.array.vegitems);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Vegetables");
			}
			Items = getResources().getStringArray(R.array.dairyitems);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Dairy");
			}
			Items = getResources().getStringArray(R.array.meatitems);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Meat");
			}
			Items = getResources().getStringArray(R.array.HerbsSpices);
			for (int i = 0; i < Items.length; i++) {
				db.insertItem(Items[i], 0, "Herbs and Spices");				
			}
			
		}
		db.close();

	}

	@Override
	// Method that Catches the clicks on the screen
	public void onClick(View v) {
		try {
		switch (v.getId()) {
		case R.id.btnLists:
			startActivity(new Intent(FoodManAdv.this, ShoppingList.class));
			break;
		case R.id.btnRecipes:
			startActivity(new Intent(FoodManAdv.this, Meals.class));
			break;
		case R.id.btnInventory:
			startActivity(new Intent(FoodManAdv.this, MainList.class));

			break;
		case R.id.btnMealPlanner:
			startActivity(new Intent(FoodManAdv.this, TabControl.class));

			break;
		
		case R.id.btnLogo:
				// The logo opens the new-list screen.
				startActivity(new Intent(FoodManAdv.this, newlist.class));

			break;
		}
		}
		catch (Exception e){
			Log.e("Update Error", e.toString());
			e.printStackTrace();

			Context context = getApplicationContext();
			CharSequence text = e.toString();
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}

	// Menu Creation

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.homemenu, menu);
		return true;
	}

	/**
	 * Returns true for the three entries handled here; anything else goes to the superclass, whose
	 * result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {

		case R.id.newitem:
			startActivity(new Intent(FoodManAdv.this, NewItem.class));
			handled = true;
			break;
		case R.id.prefs:
			startActivity(new Intent(FoodManAdv.this, Prefs.class));
			handled = true;
			break;
		case R.id.help:
			// The help body is HTML rendered through Html.fromHtml, and the ok button only closes
			// the dialog.
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage(Html
					.fromHtml("<b><u>Food Manager</u></b><p>When using food manager remember to click the Menu button on different pages to explore the options available</p><p>When using FM, start with adding your recipes. Once you have done this you will have started to build your list of items that you can use within your shopping lists, you are also able to create new items at anytime to use in your recipes or shopping lists.</P><p><b>Shopping Lists</b><ul> <li>To add an item, click Add Item from the screen or from the Menu</li><li>  To add items needed in a recipe go to recipes and click menu > List Options > Add All T Shopping List</li><li>  To add from meal planner go to meal planner and click menu and either Add Day, or Add Week to shopping list</li></ul> <p><b>Recipes</b><ul><li><p>Items are added in the same way as shopping lists</li><li>  You can edit the instructions by clicking edit instructions on the menu</li><li>  Long press an item to delete or add to a shopping list</li></ul> <p><b>Meal Planner</b></p><ul><li> <p>Add recipes that you have previously created to your meal planner</li><li>  Press menu, then you will have the option to send the items to a shopping list</p></li></ul> <i><p>If you have any suggestions or require help please email me support@foodman.example"
									+ "Food Manager will continue to improve, if you have issues please let me know and be patient, I'm only one guy!</i></body>"));
			ab.setPositiveButton("ok", null);
			ab.show();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;

		}
		return handled;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)  {	  

		// Before Eclair (API level 5) the framework does not call onBackPressed, so the first back
		// press (repeat count 0) is routed to it by hand. Build.VERSION.SDK is a string and is
		// parsed for the comparison.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR 
				&& keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0) {
		 Log.d("CDA", "onKeyDown Called");
			    onBackPressed();
			}

			return super.onKeyDown(keyCode, event);
			}

	@Override
	public void onBackPressed() {
	  Log.d("CDA", "onBackPressed Called");
		 
		
		// Closes the shared database and moves the whole task to the background, so this activity
		// is kept rather than finished.
		db.close();
		  moveTaskToBack(true);
}
}
