/*
 * Adds a meal to one day of the planner. onCreate reads the day id from the intent extras and
 * fills a spinner with meal names from ItemDB. Selecting a meal records its id from that same
 * cursor, and OK inserts a planner row for the day and meal. Both buttons return to TabControl
 * with the day id minus one, and exceptions are logged and shown as long toasts.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class NewPlannerItem extends Activity implements View.OnClickListener{
	ItemDB db = new ItemDB(this);
	private String TAG = "newlist";
	private Integer position;
	/**
	 * Set only by spinnerclick, from column 0 of the selected meal row; insertPlanner receives
	 * whatever it holds when OK is pressed.
	 */
	private Integer mealid;
	private String currentname;
	private Integer dayid;
	private Spinner SpinnerMeals;
	private Cursor meals;
	private ArrayAdapter m_adapterForSpinner;
	
	ArrayList<String> arraylists = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
	        Bundle extras = getIntent().getExtras();
	        
	        // Without extras, dayid stays null. Unboxing it in onClick, for insertPlanner or dayid
	        // - 1, then throws, and the catch there turns that into a toast.
	        if(extras !=null)
	        {
	          position= extras.getInt("position");
	           dayid= extras.getInt("dayid");
	        }
		// The layout must be set before getMeals runs, since getMeals looks up the spinner in it.
		setContentView(R.layout.addmeal);
		View btnOk = findViewById(R.id.btnNewListOK);
		btnOk.setOnClickListener(this);
		View btnBack = findViewById(R.id.btnNewListBack);
		btnBack.setOnClickListener(this);
		
		this.getMeals();
		Log.e(TAG, "On Create Finished");
		
	}catch(Exception e){
        Log.e("Update Error",e.toString());	
        e.printStackTrace();
        Context context = getApplicationContext();
		CharSequence text = e.toString();
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
    }
	}
	/**
	 * The meals cursor stays in a field because spinnerclick reads rows from it by position. The
	 * adapter is filled in cursor order, so spinner position n matches cursor row n.
	 */
	public void getMeals()
	   {
	 	  
	 	  try{
	          db.open();
	          meals = db.getMeals();
	      	  startManagingCursor(meals);
	      	   
	          SpinnerMeals = (Spinner) findViewById(R.id.Spinner01);
	      		
	          SpinnerMeals.setOnItemSelectedListener(new spinnerclick());
	          m_adapterForSpinner = new ArrayAdapter<String>(this, R.layout.spinner);
	      	  m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      	  SpinnerMeals.setAdapter(m_adapterForSpinner);
	          while(meals.moveToNext()){
	          String theitem = meals.getString(1);
	          	Log.e("getLists ",theitem);	
	          	arraylists.add(theitem);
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
	
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.btnNewListOK:
			Log.e(TAG, "New Meal Planner Clicked");
			db.open();
			db.insertPlanner(dayid,mealid);
			db.close();
			Log.e(TAG, "List Item Added");
			// TabControl receives dayid - 1; for example, day id 3 is sent back as 2.
			startActivity(new Intent(NewPlannerItem.this, TabControl.class)
            .putExtra("dayid", (dayid -1)));		
			break;
			
		case R.id.btnNewListBack:
			Log.e(TAG, "Back Clicked");
			startActivity(new Intent(NewPlannerItem.this, TabControl.class)
            .putExtra("dayid", (dayid -1)));		
			break;
		}
		}  
	     catch(Exception e){
	            Log.e("On Click Error",e.toString());	
	            e.printStackTrace();
	            Context context = getApplicationContext();
	    		CharSequence text = e.toString();
	    		int duration = Toast.LENGTH_LONG;
	    		Toast toast = Toast.makeText(context, text, duration);
	    		toast.show();
	        }
	}
	
	  public class spinnerclick implements AdapterView.OnItemSelectedListener {
		  
	        public void onItemSelected(AdapterView<?> parent,
	            View view, int pos, long id) {
        		// The loop in getMeals left the cursor past its last row, so it is moved to the
        		// selected row before reading the id (column 0) and name (column 1).
        		meals.moveToPosition(pos);
        		mealid = meals.getInt(0);
        		currentname = meals.getString(1);
        		Log.e("Spinner Changed",mealid.toString());	
        		// Replaces the position value read from the extras with the spinner's last visible
        		// position.
        		position = SpinnerMeals.getLastVisiblePosition();
        		
	        }

		    public void onNothingSelected(AdapterView<?> parent) {
		      // Do nothing.
		    }
		  }
}
