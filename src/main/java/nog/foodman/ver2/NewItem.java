/*
 * Records a food item with a best-before date. Choosing a category in the first spinner loads that
 * category's item names from ItemDB into the second spinner. Confirm picks an item name from the
 * typed text, else the spinner choice, else the category. It then reuses or creates the item row,
 * adds an inventory row holding the date, and can also write an all-day event to the calendar
 * provider. Load and save failures are logged and shown as a long toast instead of being thrown,
 * and Cancel starts FoodManAdv.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NewItem extends Activity{
	

	private EditText txtItem;
    private Button btnConfirm;
    private Button btnCancel;
    private String sCat;
    private String sItem;
    private String sBBF;

	private Long mRowId;
    private CheckBox chkAdd;
    private DatePicker BBFDate; 
	private Spinner dropCat; 
    private Spinner dropItem;
    private Cursor ItemCursor;
    private SimpleCursorAdapter myAdapter;
    private Cursor Items;
    private String CustomItem;
ArrayList<String> ArrayItems = new ArrayList<String>();    
    /**
     * Used by getItemList. CreateNew opens its own separate ItemDB instance instead.
     */
    ItemDB db = new ItemDB(this);
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newitem);
        mRowId = null;
        // The category spinner is filled from the categories array resource. initControls later
        // finds the same view as dropCat and attaches CatList, whose selection callbacks load the
        // item list.
        final Spinner s = (Spinner) findViewById(R.id.Spinner01);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.categories, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        initControls();   
	}

    /**
     * Inserts an all-day event with fixed text into calendar id 1 through the same provider URI as
     * addToCalendar. Unlike addToCalendar, it sets no start or end time.
     */
    public void insertEvent() throws Exception {
    	ContentValues event = new ContentValues();
        event.put("calendar_id", 1);
        event.put("title", "Event Title");
        event.put("description", "Event Desc");
        event.put("eventLocation", "Event Location");
        event.put("allDay", 1);
        event.put("hasAlarm", 1); // 0~ false; 1 ~ true
        Uri eventsUri;
        eventsUri = Uri.parse("content://calendar/events");
        getContentResolver().insert(eventsUri, event);
}	
	
		/**
		 * Must run after setContentView, because the views are looked up in the newitem layout.
		 */
		private void initControls()
	    {
			btnConfirm = (Button) findViewById(R.id.Button01);
	        btnCancel = (Button) findViewById(R.id.Button02);
	        dropCat = (Spinner)findViewById(R.id.Spinner01);
	    	dropItem = (Spinner)findViewById(R.id.Spinner02);
	    	BBFDate = (DatePicker) findViewById(R.id.DatePicker01);
	    	txtItem = (EditText) findViewById(R.id.txtItem);
	    	chkAdd = (CheckBox) findViewById(R.id.chkCalendar);
	    	
	    	btnConfirm.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	CreateNew();
	                
	            }

	        });
	    	
	    	btnCancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            		goback();	
	            }

	        });
	    	
	    	 dropCat.setOnItemSelectedListener(new CatList());
	      	 dropItem.setOnItemSelectedListener(new ItemList());
	        
	    }     

	    private void CreateNew() {
	    	try{
	    		String sep = "/";
	    		
	    		// DatePicker months are zero-based, hence the +1. For example, 5 March 2011
	    		// becomes "5/3/2011" with no zero padding, which is the form addToCalendar parses.
	    		int Month = BBFDate.getMonth() +1;
	    		this.sBBF = BBFDate.getDayOfMonth() + sep + Month + sep + BBFDate.getYear();
	    		ItemDB db = new ItemDB(this);
	    		db.open();
	    		String inCat = sCat;
	    		String inBBF = this.sBBF;
	    		long id = 0;
	    		double inPrice = 0.0;
	    		String inItem;
	    		// Typed text takes priority over the spinner choice. If both are empty, the
	    		// category name is used: category "Dairy" with nothing typed and no item chosen
	    		// stores an item named "Dairy".
	    		String CustomItem = txtItem.getText().toString();
	    		if (CustomItem.equals("")){
	    			inItem = this.sItem;
	    		}else {
		    		inItem = CustomItem;
	    		}
	    		
	    		if (inItem.equals("")){
	    			inItem = sCat;
	    		}
	    		// When a row with this name exists, column 0 of its first row is taken as the id.
	    		// Otherwise a new item is inserted with price 0.0 under the current category.
	    		// Repeated saves of one name therefore share a single item and only add inventory
	    		// rows.
	    		Cursor check = db.getItemviaName(inItem);
	    		String exists;
	    		if(check.moveToFirst()){
	    			exists = "True";
	    			id = check.getInt(0);
	    		}else{
	    			exists = "False";
	    	    	id = db.insertItem(inItem, inPrice, inCat);
	    		}
	    		check.close();
	    		Log.e("Item Insert Exist",exists);
	    		// Every successful save adds one inventory row linking the item id to the
	    		// best-before string, whether the item was new or existing.
	    		db.insertInventory(id,inBBF);
	    		db.close(); 
	    		// The calendar event is written after the database is closed. If it throws, for
	    		// example with a ParseException, the catch shows the error toast instead of "Item
	    		// Added", although the rows are already stored.
	    		if(chkAdd.isChecked()){
	    			addToCalendar(inItem, sBBF);
	    		}
	    		Context context = getApplicationContext();
	    		CharSequence text = ("Item Added");
	    		int duration = Toast.LENGTH_SHORT;
	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
	    		
	    		}catch(Exception e){
					Log.e("New Item Error",e.toString());
					e.printStackTrace();
					Context context = getApplicationContext();
		    		CharSequence text = e.toString();
		    		int duration = Toast.LENGTH_LONG;
		    		Toast toast = Toast.makeText(context, text, duration);
		    		toast.show();
				}
	    	
	    }
	    
	    /**
	     * The date must be in the "d/M/yyyy" form built by CreateNew. The fixed time "000000" is
	     * added before parsing with "dd/MM/yyyy HHmmss". Numeric fields accept one or two digits
	     * when parsed, so "5/3/2011 000000" parses.
	     */
	    public void addToCalendar(String item, String date) throws ParseException{
	    	ContentValues event = new ContentValues();
	    	event.put("calendar_id", 1);
	    	event.put("title", item + " is BBF today");
	    	event.put("description", "Your item has reached its best before date today.");
	    	event.put("eventLocation", "Your Kitchen");
	    	event.put("allDay", 1);
	    	event.put("hasAlarm", 1); // 0~ false; 1 ~ true
	    	date = date + " 000000";
	    	SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HHmmss"); 
	    	// An all-day event runs from midnight UTC of its day to midnight UTC of the next.
	    	curFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
	    	Date thedate = curFormater.parse(date);
	    	// Milliseconds since the epoch for midnight UTC on the best-before day.
	    	event.put("dtstart", thedate.getTime());
	    	// Ends one day later: 24 * 60 * 60 * 1000 = 86,400,000 ms.
	    	event.put("dtend", thedate.getTime() + 24 * 60 * 60 * 1000);
	    	event.put("eventTimezone", "UTC");
	    	Uri eventsUri;
	    	eventsUri = Uri.parse("content://calendar/events");
	    	getContentResolver().insert(eventsUri, event);
	    }
		
	    /**
	     * Starts FoodManAdv as a new activity with request code 0; this screen is not finished
	     * here.
	     */
	    private void goback(){
			Intent myIntent = new Intent(this.getBaseContext(), FoodManAdv.class);
        	this.startActivityForResult(myIntent, 0);
		}

	    /**
	     * Each call builds a new adapter that replaces the one on the item spinner. Column 1 of
	     * every row in the category cursor is then added in cursor order. startManagingCursor
	     * hands the cursor's lifecycle to the activity.
	     */
	    public void getItemList(String Category){
			try{
		    	db.open();
		    	// items of the selected category
		    	Items = db.getItemsCat(Category);
		    	startManagingCursor(Items);
		    	ArrayAdapter<String> m_adapterForSpinner = new ArrayAdapter<String>(this, R.layout.spinner);
		    	m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	dropItem.setAdapter(m_adapterForSpinner);
		    	while(Items.moveToNext()){
		    		String theitem = Items.getString(1);
		    		Log.e("getLists ",theitem);
		    		ArrayItems.add(theitem);
		    		m_adapterForSpinner.add(theitem);
		    	}
		    	db.close();
				}	
		    	catch(Exception e){
		    		Log.e("getLists ",e.toString());
		    		e.printStackTrace();
		    		Context context = getApplicationContext();
		    		CharSequence text = e.toString();
		    		int duration = Toast.LENGTH_LONG;
		    		Toast toast = Toast.makeText(context, text, duration);
		    		toast.show();
		    	 }
		}
	    
	  /**
	   * Changing the category reloads the item spinner. The chosen item is cleared, because a
	   * category without items never reports one, and CreateNew then falls back to the category.
	   */
	  public class CatList implements AdapterView.OnItemSelectedListener {

	        public void onItemSelected(AdapterView<?> parent,
	            View view, int pos, long id) {
	        	sCat = parent.getItemAtPosition(pos).toString();
	        	sItem = "";
	        	getItemList(sCat);
	        }

		    public void onNothingSelected(AdapterView<?> parent) {
		      // Do nothing.
		    }
	  }
		
	    public class ItemList implements AdapterView.OnItemSelectedListener {

	    	public void onItemSelected(AdapterView<?> parent,
	    			View view, int pos, long id) {
	    		// CreateNew reads this only when the text box is empty.
	    		sItem = parent.getItemAtPosition(pos).toString();
	    	}

	    	public void onNothingSelected(AdapterView<?> parent) {
	    		// Do nothing.
	    	}
	    }	
	    
}
