/*
 * Shows meals in a spinner and the items of the picked meal in the list below it, with menus and
 * buttons to add, share, delete, rename and add to shopping lists. onCreate wires the buttons and
 * fills the spinner with meal names from ItemDB first and then from Mealsdatabase. It then
 * reselects the spinner index passed in as "position". Picking a spinner entry sets mealid,
 * mealname and the instructions text, and updatelist loads that meal's items and binds them
 * through populateFields. Most actions read the shared mealid and mealname fields, so they act on
 * whichever meal was picked last.
 */
package nog.foodman.ver2;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Meals extends ListActivity {
	
	/**
	 * Both helpers are built with this activity as their context when the instance is constructed.
	 * getMeals opens them and onDestroy closes them.
	 */
	Mealsdatabase mdb=new Mealsdatabase(this);
	ItemDB db=new ItemDB(this); 
	/**
	 * meals and meals2 feed the spinner and mealitems feeds the list. Each is handed to
	 * startManagingCursor, so the activity deactivates, requeries and finally closes it along with
	 * its own lifecycle.
	 */
	private Cursor inventory,meals,meals2,mealitems;
	private SimpleCursorAdapter myAdapter;
	private Spinner dropMeals;
	private ArrayAdapter<CharSequence> m_adapterForSpinner;
	ArrayList<String> arrayMeals = new ArrayList<String>();
	/**
	 * FontType is refreshed from preferences by getPrefs before each row is bound.
	 */
	private String Meal,mealname,FontType;
	/**
	 * mealid and mealname stay null until the first spinner selection. position holds a spinner
	 * index.
	 */
	private Integer mealid,position;
	private ImageButton btnAddItem,btnIns;
	private Spinner spinner;
	private TextView Instructions;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras=getIntent().getExtras();
		setContentView(R.layout.meallist);
		// Without extras, getExtras returns null and this line throws. The empty catch then leaves
		// position null, so no selection is forced. With extras but no "position" key, getInt
		// returns 0, which selects the first meal.
		try{
		position= extras.getInt("position");
		Log.e("position","pos "+position);
		}catch (Exception e) {
		}
		initControls();
		
		registerForContextMenu(getListView());
		Instructions=(TextView)findViewById(R.id.txtInst);
		// getMeals assigns dropMeals, so it must run before the setSelection call below.
		getMeals();
		if(position!=null){
			dropMeals.setSelection(position);
		}
	}
	
	/**
	 * Reads the "Font" preference, falling back to "Default" when it is unset. The binder calls
	 * this for every row, so a changed preference applies the next time rows are bound.
	 */
	public void getPrefs(){
		SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	FontType=getPrefs.getString("Font","Default");
    	
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mealmenu, menu);
        return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case R.id.additem:
				additem();
				return true;
			case R.id.newlist:
				Intent newlist=new Intent(this,NewMeal.class);
				startActivity(newlist);
				return true;
			case R.id.EditList:
				Intent in3=new Intent(this,EditList.class);
				in3.putExtra("id",mealid);
				in3.putExtra("currentname",mealname);
				in3.putExtra("type","Meal");
    			startActivity(in3);
				return true;
			// The "My Meal" entry is not deleted; the edit screen opens for it instead. Any other
			// meal is deleted, and a new Meals screen is started so the spinner is rebuilt without
			// it.
			case R.id.DeleteList:
				if(mealname.equals("My Meal")){
				Intent in4=new Intent(this,EditList.class);
				in4.putExtra("id",mealid);
				in4.putExtra("currentname",mealname);
				in4.putExtra("type","Meal");
    			startActivity(in4);
				}else{
				deleteMeal(mealid);
				Intent in2=new Intent(this,Meals.class);
				startActivity(in2);
				}
				return true;
			case R.id.share:
				share(mealname,"text");
				return true;
			case R.id.addall:
				// The spinner index is sent under the same "position" key that onCreate reads
				// back.
				position=dropMeals.getLastVisiblePosition();
				Intent i=new Intent(this,AddtoList.class);
				// Widening to long stores the "itemid" extra as a long, the same type the
				// single-item path sends with info.id.
				long id=mealid;
				i.putExtra("itemid", id);
				i.putExtra("type","all");
				i.putExtra("position",position);
				startActivity(i);
				return true;
			case R.id.Instructions:
				Intent in=new Intent(this,addInstr.class);
				in.putExtra("mealid", mealid);
				in.putExtra("currentinstructions", Instructions.getText().toString());
				startActivity(in);
				return true;
				 }
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds a plain-text body from column 1 of every mealitems row, followed by the instructions
	 * text. With items Eggs and Milk and instructions Boil, the body is "Ingredients:
	 * \nEggs\nMilk\n\nInstructions: \nBoil". The meal name goes in as the subject, and the chooser
	 * lets the user pick the receiving app.
	 */
	public void share(String subject,String text){
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,subject);
		String itemstocopy="Ingredients: \n";
		// Each row is reached by absolute position, so wherever the cursor was left beforehand
		// does not matter.
		for(int i=0;i<mealitems.getCount();i++){
			mealitems.moveToPosition(i);
			itemstocopy=itemstocopy+mealitems.getString(1)+"\n";

		}
		intent.putExtra(Intent.EXTRA_TEXT,itemstocopy+"\n"+"Instructions: "+"\n"+Instructions.getText().toString());
		 startActivity(Intent.createChooser(intent, "Share Using.."));
		 
	}
	
	/**
	 * Sends the same request as the Instructions menu entry: the meal id and the current
	 * instructions, so the editor starts from them.
	 */
	public void editin(){
		Intent in=new Intent(this,addInstr.class);
		in.putExtra("mealid", mealid);
		in.putExtra("currentinstructions", Instructions.getText().toString());
		startActivity(in);
	}
	/**
	 * Opens the new-item screen for the current meal, passing mealid under the key "listid".
	 */
	public void additem(){
		Intent i=new Intent(this,MealNewItem.class);
		position=dropMeals.getLastVisiblePosition();
		i.putExtra("position",position);
		i.putExtra("listid",mealid);
		startActivity(i);
	}
	
	public void getMeals() {
		try{
			db.open();
			mdb.open();
			meals=db.getMeals();
			startManagingCursor(meals);
			meals2=mdb.getMeals();
			startManagingCursor(meals2);
			// When ItemDB has no meals, one named "My Meal" is inserted and the cursor is
			// requeried, so the spinner starts with at least that row.
			if(meals.getCount()<1){
				db.insertMeal("My Meal");
				meals=db.getMeals();
				startManagingCursor(meals);
			}
					
			// Spinner
			dropMeals = (Spinner)findViewById(R.id.dropLists);
			// Filling the adapter lets the spinner make its first selection, which runs
			// spinnerclick and loads the list for that meal.
			dropMeals.setOnItemSelectedListener(new spinnerclick()); 
		    		m_adapterForSpinner = new ArrayAdapter<CharSequence>(this,R.layout.spinner);
			m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			dropMeals.setAdapter(m_adapterForSpinner);
			// arrayMeals is cleared before each loop, so afterwards it holds only the meals2
			// names. The adapter holds both sets in order.
			arrayMeals.clear();
				// For the first meals.getCount() entries, spinner index i is row i of meals;
				// spinnerclick depends on that match.
				while(meals.moveToNext()) {
						String theitem=meals.getString(1);
						Log.e("getLists ",theitem);
						arrayMeals.add(theitem);
						m_adapterForSpinner.add(theitem);
				}
				arrayMeals.clear();
				while(meals2.moveToNext()) {
					String theitem=meals2.getString(1);
					Log.e("getLists ",theitem);
					arrayMeals.add(theitem);
					m_adapterForSpinner.add(theitem);
			}
	}catch (Exception e) {
		// Any failure here, including one while opening either database, is logged and shown as a
		// long toast. The spinner keeps whatever entries were added before the failure.
		Log.e("getLists ",e.toString());
		e.printStackTrace();
		Context context = getApplicationContext();
    	CharSequence text=e.toString();
    	int duration=Toast.LENGTH_LONG;
    	Toast toast=Toast.makeText(context,text,duration);
        toast.show();
	}
}
	
	/**
	 * Requeries the items for the current mealid and rebinds the list. It reopens db itself
	 * because deleteItem and deleteMeal close it.
	 */
	public void updatelist(){
		try{
			db.open();
			mealitems=db.getMealItems(mealid);
			startManagingCursor(mealitems);
			populateFields();
			}catch (Exception e) {
				Log.e("Update List",e.toString());
				e.printStackTrace();
				Context context = getApplicationContext();
		    	CharSequence text=e.toString();
		    	int duration=Toast.LENGTH_LONG;
		    	Toast toast=Toast.makeText(context,text,duration);
		        toast.show();
			}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mealitemcontext, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  // info.id is the row id the list adapter reports for the long-pressed row, taken from the
	  // _id column of mealitems.
	  AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	  switch (item.getItemId()) {
	    case R.id.delete:
	    	// The spinner index is saved before updatelist and set again afterwards, so the
	    	// spinner stays on the same meal.
	    	position=dropMeals.getLastVisiblePosition();
	    	deleteItem(info.id); 
	      	updatelist();
	      	dropMeals.setSelection(position);
	      	return true;
	    case R.id.add:
	    	position=dropMeals.getLastVisiblePosition();
	    	Intent i=new Intent(this,AddtoList.class);
	    	i.putExtra("type","single");
	    	i.putExtra("position",position);
	    	// The type is "single" with this row's id here, versus "all" with the meal id from the
	    	// options menu.
	    	i.putExtra("itemid",info.id);
	    	startActivity(i);
	    	return true;
	  }
	  return super.onContextItemSelected(item);
	}
	
	/**
	 * Opens and closes db around a single delete. The caller must reopen db before any further
	 * query, as updatelist does.
	 */
	private void deleteItem(long itemid) {
		db.open();
	    if (db.deleteMealItem(itemid, mealid)) {
	        Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG)
	                .show();
	        
	    } else {
	        Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
	    }
    	db.close();
	}
	
	private void deleteMeal(long rowId){
		db.open();
	    if (db.deleteMeal(rowId)) {
	        Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG)
	                .show();
	    } else {
	        Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
	    }
    	db.close();
	}
	
	public void initControls(){
		btnAddItem=(ImageButton)findViewById(R.id.ImageButton01);
		btnAddItem.setOnClickListener(new OnClickListener() {
					@Override
				public void onClick(View v) {
					additem();
				}
			});
		// If the layout has no ImageButton02, findViewById returns null. The NullPointerException
		// from setOnClickListener is then swallowed, and that button gets no action.
		try{
			btnIns=(ImageButton)findViewById(R.id.ImageButton02);
			btnIns.setOnClickListener(new OnClickListener() {
					@Override
				public void onClick(View v) {
					editin();
				}
			});
		}catch (Exception e) {
		}
	}
	
	private void populateFields() {
		
		// Only the "item" column is mapped, so the binder is asked about that one column.
		// SimpleCursorAdapter also requires an _id column in mealitems.
		String[] from=new String[] {"item"};
		int[] to=new int[] {R.id.txtShopping};
		
		SimpleCursorAdapter shows=new SimpleCursorAdapter(this,R.layout.shoppinglist,mealitems,from,to);
		
		// Handles column index 1 itself and returns true, so the adapter skips its default text
		// binding. retval starts false and is set true by the first index-1 bind; after that,
		// every call returns true.
		class ShowViewBinder implements SimpleCursorAdapter.ViewBinder {
	
		private static final int DATA_COLUMN = 1;
		private static final int STATUS_COLUMN = 4;
		boolean retval = false;
		
		public boolean setViewValue(View view,Cursor cursor,int columnIndex) {
			
			if(columnIndex ==DATA_COLUMN) { //check which view is necessary
    		
    		TextView tv=(TextView) view;
    		getPrefs();
	    	 // Note_this.ttf is the default font. "Army" switches it to GUNPLAY_.ttf, "Big and
	    	 // Bold" to airstrip.ttf and "Olde English" to Boisterb.ttf. Any other value,
	    	 // including "Default", keeps the default.
	    	 Typeface font = Typeface.createFromAsset(Meals.this.getAssets(),"Note_this.ttf");
				if (FontType.equals("Army")) {
					font = Typeface.createFromAsset(Meals.this.getAssets(),"GUNPLAY_.ttf");
		        }else
				if (FontType.equals("Big and Bold")) {
					font = Typeface.createFromAsset(Meals.this.getAssets(),"airstrip.ttf");
		        }else
				if (FontType.equals("Olde English")) {
					font = Typeface.createFromAsset(Meals.this.getAssets(),"Boisterb.ttf");
		        }
	    	tv.setTypeface(font);
	    	tv.setTextColor(Color.BLACK);
    		tv.setText(cursor.getString(DATA_COLUMN));
			tv.setTextSize(32);
				
			retval = true;
			}
			return retval;
			}
			}
	
		shows.setViewBinder(new ShowViewBinder());
			setListAdapter(shows);
	}
	 
	/**
	 * Only records the text of the picked entry in Meal.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {
	    public void onItemSelected(AdapterView<?> parent,
	        View view, int pos, long id) {
	         Meal = parent.getItemAtPosition(pos).toString();
	      }

	    public void onNothingSelected(AdapterView parent) {
	      // Do nothing.
	    }
	}
	 
	 /**
	  * pos is used as a row index into meals. Column 0 is the id, 1 the name and 2 the directions.
	  * The Mealsdatabase entries listed after them have no row there, so picking one leaves the
	  * shown meal as it was.
	  */
	 public class spinnerclick implements OnItemSelectedListener {
			 public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
				 	if (!meals.moveToPosition(pos)) return;
					// mealid must be set before updatelist, which reads it for the items query.
					mealid=meals.getInt(0);
					mealname=meals.getString(1);
					Meal = parent.getItemAtPosition(pos).toString();
					Instructions.setText(meals.getString(2));
		     			updatelist();
					Log.e("Spinner Changed",mealid.toString());
						position=dropMeals.getLastVisiblePosition();
						Log.e("Spinner Last Pos  ","=" + String.valueOf(position));
			      }
			     public void onNothingSelected(AdapterView<?> arg0) {}
				 
	 }
	 /**
	  * Before Eclair (API 5) the platform does not call onBackPressed itself, so the first,
	  * non-repeated BACK press calls it here. The key is still passed to super.onKeyDown
	  * afterwards. Build.VERSION.SDK is a string, which is why it is parsed.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR
                 && keyCode == KeyEvent.KEYCODE_BACK
                 && event.getRepeatCount() == 0) {
             Log.d("CDA", "onKeyDown Called");
             onBackPressed();
         }

         return super.onKeyDown(keyCode, event);
     }
	 
	 /**
	  * Does not call super, so this method does not finish the activity. It opens FoodManAdv with
	  * "note" set to false.
	  */
	 public void onBackPressed() {
         Log.d("CDA", "onBackPressed Called");
         Intent i = new Intent(this, FoodManAdv.class);
    		i.putExtra("note",false);
    		startActivity(i);
     }

	 /**
	  * The managed cursors are requeried when the user comes back, so both databases stay open
	  * until the screen is destroyed.
	  */
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 db.close();
		 mdb.close();
	 }
	
}
