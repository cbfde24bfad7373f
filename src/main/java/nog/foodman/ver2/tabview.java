/*
 * Shows the meal planner entries for one day, given by the dayid extra that TabControl sets to 1
 * through 7. The planner rows for that day are queried into a managed cursor and bound to the
 * list, with the name column drawn in a custom font. Tapping a row shows its first two columns in
 * a dialog. A long press offers delete, after which the list is reloaded. The add button and the
 * options menu start other screens with dayid attached, and back opens FoodManAdv.
 */
package nog.foodman.ver2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class tabview extends ListActivity { 

	/**
	 * The database is opened in getItems and deleteItem, and closed in deleteItem and onDestroy.
	 */
	ItemDB db = new ItemDB(this);
	private ImageButton btnAddItem;
    private Integer dayid;
    private Spinner spinner;
	private Cursor mealitems;
	private SimpleCursorAdapter myAdapter;
	private String sCAT;
	
	  @Override
	     public void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         try
	         {
	         
	          Bundle extras = getIntent().getExtras(); 

	          if (extras != null)
	          {
	              // dayid stays null when the intent has no extras.
	              dayid = extras.getInt("dayid");
	          }
	         setContentView(R.layout.mealplanner);
	         // Registering the list lets a long press on a row open the context menu built in
	         // onCreateContextMenu.
	         registerForContextMenu(getListView());
	         

	            // initControls runs after setContentView so that the add button exists.
	            initControls();
	            getItems();
	            
	            
	         }
	         catch (Exception e)
	         {
	       	  Log.e("Update Error", e.toString());
	       	  e.printStackTrace();

	       	  Context context = getApplicationContext();
	       	  CharSequence text = e.toString();
	       	  int duration = Toast.LENGTH_LONG;

	       	  Toast toast = Toast.makeText(context, text, duration);
	       	  toast.show();
	       	 
	         }
	         

	         
	     }

	  @Override
		  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
		  {
			  super.onCreateContextMenu(menu, v, menuInfo);
		  
		  
			  MenuInflater inflater = getMenuInflater();
		  
			  inflater.inflate(R.menu.itemcontextmenu, menu);    
		  } 
		  
	  @Override
		  public boolean onContextItemSelected(MenuItem item) 
		  {
		      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 
		      
		      switch (item.getItemId()) {
		          
		          case R.id.delete:
		          	// info.id is the row id the cursor adapter reports, taken from the cursor's
		          	// _id column. getItems then queries again, so the removed entry disappears
		          	// from the list.
		          	deleteItem(info.id); 
		          	getItems();
					return true;
		          default:
		              return super.onContextItemSelected(item);
		      }      
		  }   
	  
	  
	  public void initControls()
	    {
			
	    	btnAddItem = (ImageButton)findViewById(R.id.ImageButton01);
	    	
	    	// The add button opens NewPlannerItem for this day.
	    	btnAddItem.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					NewItem();

				}
	        });
	    }
	  
	  /**
	   * Opens the database, queries the planner for dayid and binds the adapter. The cursor is
	   * managed by the activity, which requeries it when the user comes back, so the database
	   * stays open until onDestroy.
	   */
	  public void getItems() {
	    try
		  {
		    db.open();
		    
			  
			  mealitems = db.getPlanner(dayid);
		    startManagingCursor(mealitems);
		    
		    populateFields();
		    
		    
		  }
	    catch (Exception e)
		  {
		   Log.e("Update Error", e.toString());
		   e.printStackTrace();

		         Context context = getApplicationContext();
		         CharSequence text = e.toString();
		         int duration = Toast.LENGTH_LONG;

		         Toast toast = Toast.makeText(context, text, duration);
		         toast.show();

		  }
		
	   }
	  
	  private void NewItem()
	    {
	    	Intent i = new Intent(this, NewPlannerItem.class);
	    	// dayid is sent under both keys, so the planner item screen receives the day as both
	    	// position and dayid.
	    	i.putExtra("position", dayid);
	    	i.putExtra("dayid", dayid);
	                  
	    	startActivity(i);
	              
	    }
	    
	    private void deleteItem(long mealid){
	    	db.open();
	    	// The entry is removed by meal id and day together. A toast reports whether the delete
	    	// returned true.
	    	if(db.deletePlannerItem(mealid, dayid)){
	    		Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG).show();
	    		
	    		
	    	}
	    	else{
	    		Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
	    	}
	    db.close();
	    }
	    
	   @Override
	public boolean onCreateOptionsMenu(Menu menu) 
	   {
	       MenuInflater inflater = getMenuInflater();
	       inflater.inflate(R.menu.plannermenu, menu);
	       return true;
	   }
	   
	   @Override
       public boolean onOptionsItemSelected(MenuItem item) 
	   {
	       // Handle item selection
	       switch (item.getItemId()) 
	       {
					
	    	   case R.id.day:	    	    
				   Intent i = new Intent(this, AddtoList.class);
				   i.putExtra("position", 0);
				   // The day is passed as a long under itemid, with position 0. The two menu
				   // entries differ only in the type extra, "day" or "week".
				   i.putExtra("itemid", (long)dayid);
				   i.putExtra("type", "day");
				   startActivity(i);	    	        
				   return true; 
					
	    	   case R.id.week:	    	    
	    		   Intent w = new Intent(this, AddtoList.class);
	    		   w.putExtra("position", 0);
	    		   w.putExtra("itemid", (long)dayid);
	    		   w.putExtra("type", "week");
	    		   startActivity(w);	    	        
	    		   return true; 
					

	    		default:
	    		   return super.onOptionsItemSelected(item);
	    	    
	       }
	   }
	   
	    
		  private void populateFields() 
		    {
		    	  
		    	
		    	  // Only the name column is mapped, to the txtShopping view of each shoppinglist
		    	  // row.
		    	  String[] from = new String[]{"name"};
		    	  int[] to = new int[]{R.id.txtShopping};
	
		        
	
		        SimpleCursorAdapter shows = 
	    	        new SimpleCursorAdapter(this, R.layout.shoppinglist, mealitems, from, to);  
		        
		        class ShowViewBinder implements SimpleCursorAdapter.ViewBinder {

		         private static final int DATA_COLUMN = 0; 
		         
		         private static final int STATUS_COLUMN = 4; 

		         public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		            boolean retval = false;
		            
		            
		            // The binder styles only column 0: asset font, black text, size 30, with the
		            // text taken from that column. Returning true skips the default binding for
		            // that view. Any other index returns false and is bound by the adapter as
		            // usual.
		            if (columnIndex == DATA_COLUMN) {
		                TextView tv = (TextView)view;
	
		                 //Create a Typeface from the .ttf file 
		              Typeface font = Typeface.createFromAsset(getAssets(), "Note_this.ttf");
		              
		              tv.setTypeface(font); 
		              tv.setTextColor(Color.BLACK);
		              tv.setText(cursor.getString(DATA_COLUMN));
		              tv.setTextSize(30);
		               
	
		                retval = true;
		            	
		            }
		            
		            
		            return retval;
		        }

		    }

		          
		                 //Set this new ViewBinder for the SimpleCursorAdapter
		                 shows.setViewBinder(new ShowViewBinder());
		    	          // The binder is set before the adapter is attached, so the first rows
		    	          // drawn already use it.
		    	          setListAdapter(shows);


	
		    }

	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
	   super.onListItemClick(l, v, position, id);
	   try
	        { 
		      //Get the cursor, positioned to the corresponding row in the result set
		  	mealitems.moveToPosition(position);
	  	    // position is the row in the list, which matches the cursor row because the adapter
	  	    // shows the cursor directly.
	  	    AlertDialog.Builder ab = new AlertDialog.Builder(this);
	  	    
	        
		  	// Column 0 is shown in bold black, followed by column 1 after a blank line. The text
		  	// is parsed as HTML, so markup in either value is rendered.
		  	ab.setMessage(Html.fromHtml
		  		      (
		  		        "<b><font color=#000>" +
		  		        mealitems.getString(0) +
		  		        "</font></b>" +
		  		        "<br><br>" +
		  		        mealitems.getString(1) 
		  		      ));
	  	    // A null listener means the ok button only dismisses the dialog.
	  	    ab.setPositiveButton("ok", null);
	  		ab.show();
	   }
	  		  catch (Exception e)
	  		  {
	  			  Log.e("Update Error", e.toString());
	  			  e.printStackTrace();

	  			  Context context = getApplicationContext();
	  			  CharSequence text = e.toString();
	  			  int duration = Toast.LENGTH_LONG;

	  			  Toast toast = Toast.makeText(context, text, duration);
	  			  toast.show();

	  		  }
		  
		  } 
	    

	    
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	    	// older platforms have no onBackPressed callback, so route the back key to it here
	    	if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR &&
	    	        keyCode == KeyEvent.KEYCODE_BACK &&
	    	        event.getRepeatCount() == 0) 
	    	    {
	    	    	
	    		    Log.d("CDA", "onKeyDown Called");

	    	        onBackPressed();

	    	    }

	    	    // The key event is passed to super in every case, including after onBackPressed
	    	    // has run.
	    	    return super.onKeyDown(keyCode, event);
	    	
	    }
	    
	  	/**
	  	 * Opens FoodManAdv with "note" false. super is not called, so this screen is not finished
	  	 * here.
	  	 */
	  	public void onBackPressed() 
	  	{
	  	    Log.d("CDA", "onBackPressed Called");
	  	   Intent i = new Intent(this, FoodManAdv.class);
	  	   i.putExtra("note",false);
	  	   startActivity(i);	  		
	  	   
	  	}	    

	  	@Override
	  	protected void onDestroy()
	  	{
	  	   super.onDestroy();
	  	   // super runs first, and the database connection is released afterwards.
	  	   db.close();
	  	}
	  
}
