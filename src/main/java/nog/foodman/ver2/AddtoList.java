/*
 * Lets the user pick a shopping list and copies food items into it according to the "type" extra.
 * onCreate opens the database and shows column 1 of each getLists row, keeping that cursor in a
 * field. onListItemClick moves the same cursor to the tapped row and uses its column 0 as the list
 * id. It then inserts through insertListItem, closes the database and starts the next screen.
 */
package nog.foodman.ver2;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddtoList extends ListActivity{
	private ArrayAdapter<CharSequence> m_adapterForSpinner;
	private ArrayList<String> matches;
	private Cursor shoppinglists;
	private Integer listid;
	private String type;
	private int position;
	/**
	 * Cast and passed to getMealItems for "all", passed to getPlanner for "day", and inserted as
	 * the item itself for any other type; it stays 0 when the extra is absent.
	 */
	private long itemid = 0;
	ItemDB db = new ItemDB(this);
	 StringBuilder sbitems = new StringBuilder();
	 /**
	  * Display names in cursor order, so an index in the list view is also a row index in
	  * shoppinglists.
	  */
	 ArrayList <String> arraylists= new ArrayList <String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
			
				setContentView(R.layout.didyoumean);
	
			try {
				 Bundle extras = getIntent().getExtras();
				 if (extras != null) {
					 matches = extras.getStringArrayList("didyoumean");
					 position = extras.getInt("position");				
					 itemid = extras.getLong("itemid");
					 type = extras.getString("type");
		
		}				 

				 db.open();
				 // The cursor is kept in a field because onListItemClick reads list ids from it
				 // later, and managing it ties its lifecycle to this activity.
				 shoppinglists = db.getLists();
				 	startManagingCursor(shoppinglists);
				 while (shoppinglists.moveToNext()) {
					 String theitem = shoppinglists.getString(1);
					 Log.e("getLists ", theitem);
					 arraylists.add(theitem);
					}

	ListView iList = (ListView)findViewById(android.R.id.list);
	iList.setAdapter(new ArrayAdapter(this,
			android.R.layout.simple_list_item_1, arraylists));
	
				 setTitle("Select a List");	



			} catch (Exception e) {
				Log.e("OnCreate", e.toString());
				e.printStackTrace();
				CharSequence text = e.toString();
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(getApplicationContext(), text, duration);
				toast.show();
			}
		}
	
	protected void onListItemClick( ListView listView, View view, int pos, long id) {
		super.onListItemClick(listView, view, pos, id);
		ProgressDialog progress = null;
		try {
			progress = ProgressDialog.show(this, "", 
	                "Adding items to Shopping List. Please wait...", true);
			
			// Copies every item of the meal whose id is itemid, showing a toast per item, then
			// returns to Meals with the saved position.
			if  (type.equals("all")){		
		db.open();
		shoppinglists.moveToPosition(pos);
		listid =shoppinglists.getInt(0);
		Integer mealid = (int) itemid;
		
		Cursor mealitems = db.getMealItems(mealid);
		mealitems.moveToFirst();
		for (int i = 0; i<mealitems.getCount(); i++) {
		mealitems.moveToPosition(i);
		
		CharSequence text = "Item Added: "+mealitems.getString(1);
		int duration = Toast.LENGTH_SHORT;
		Toast.makeText(getApplicationContext(), text, duration).show();
		db.insertListItem(mealitems.getLong(0), listid , 0,0);
		}
		mealitems.close();
		db.close();
		Intent intent = new Intent(AddtoList.this, Meals.class);
		intent.putExtra("position", position);
		startActivity(intent);
			}
	
			// Copies every row of getAllMealItems, column 0 of each being the item id, then opens
			// TabControl.
			if  (type.equals("week")){
				db.open();
				shoppinglists.moveToPosition(pos);
				listid =shoppinglists.getInt(0);
				
				Cursor mealitems = db.getAllMealItems();
				mealitems.moveToFirst();
				for (int i = 0; i<mealitems.getCount(); i++) {
				mealitems.moveToPosition(i);
				db.insertListItem(mealitems.getLong(0), listid , 0,0);
				}
				mealitems.close();
				db.close();
				Intent intent = new Intent(AddtoList.this, TabControl.class);
				startActivity(intent);
					}
			
					// itemid goes to getPlanner. For each planner row, column 2 is passed to
					// getMealItems, and insertListItem runs once for every item of that meal.
					if  (type.equals("day")){
							db.open();
							Cursor mealplanner = db.getPlanner((int)itemid);
							startManagingCursor(mealplanner);
							shoppinglists.moveToPosition(pos);
							listid =shoppinglists.getInt(0);
							for (int i = 0; i<mealplanner.getCount(); i++) {
							mealplanner.moveToPosition(i);
								Cursor mealitems = db.getMealItems(mealplanner.getInt(2));
								mealitems.moveToFirst();
								for (int o = 0; o < mealitems.getCount(); o++) {
									mealitems.moveToPosition(o);	
									db.insertListItem(mealitems.getLong(0), listid , 0,0);
								}
								mealitems.close();
							}
							db.close();
							Intent intent = new Intent(AddtoList.this, TabControl.class);
							startActivity(intent);
								}
			
			
			// Any other type inserts only itemid. The four checks are exclusive, so one branch
			// runs per tap. A null type throws at the first equals and ends in the catch.
			if  (!type.equals("day") & !type.equals("all") & !type.equals("week")){
			db.open();
			shoppinglists.moveToPosition(pos);
			listid =shoppinglists.getInt(0);
			db.insertListItem(itemid, listid , 0,0);
			db.close();

			Intent intent = new Intent(this, Meals.class);
			intent.putExtra("position", position);
			startActivity(intent);
			}
		
		} 
		catch (Exception e) {
			db.close();
			Log.e("OnCreate", e.toString());
			e.printStackTrace();
			 Context context = getApplicationContext();
			 Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();

		} finally {
			// Dismisses the progress dialog on both the success and failure paths.
			if (progress != null) progress.dismiss();
		}
	}
		
	/**
	 * Appends "0" to the message.
	 */
	public void toast(String Message) {
		Toast.makeText(this, Message+0, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Closes the database that onCreate opened for the lists, when back leaves without a pick.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
}
