/*
 * Shows stored food items for the category picked in a spinner, with each row bound to a database
 * cursor. Picking a category saves its text in sCAT and calls getItems, which queries ItemDB and
 * rebuilds the list adapter; deleting one row (context menu) or the whole inventory (options menu)
 * ends by calling getItems again. Tapping a row reads that row's best before date and toasts the
 * days left. The add button opens NewItem. Back opens FoodManAdv instead of leaving. The shared db
 * object stays open for the list's managed cursor until onDestroy.
 */
package nog.foodman.ver2;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

public class MainList extends ListActivity {
    /**
     * Built with this activity as its context; getItems, deleteItem and the options menu all call
     * open() before using it.
     */
    ItemDB db = new ItemDB(this);
    private ImageButton btnAddItem;
    private Spinner spinner;
    /**
     * Category text from the spinner; stays null until the first selection reaches
     * MyOnItemSelectedListener.
     */
    private String sCAT;
    private Cursor inventory;
    /**
     * Rebuilt on every getItems call; onListItemClick reads clicked rows through it, so it must be
     * set before rows can be tapped.
     */
    private SimpleCursorAdapter myAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppinglistview);
        this.spinner = (Spinner) findViewById(R.id.dropLists);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
        this, R.array.categories2, android.R.layout.simple_spinner_item);
        adapter
        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
        // Long-pressing a row opens the menu built in onCreateContextMenu, handled in
        // onContextItemSelected.
        registerForContextMenu(getListView());
        initControls(); 
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
         super.onListItemClick(l, v, position, id);
             try{
                  // A cursor-backed adapter returns its cursor already moved to the clicked
                  // position, so the reads below come from that row.
                  Cursor c = (Cursor)myAdapter.getItem(position);
                  // best before date is stored as day/month/year in column 5 of the clicked row
                  String Date1 = c.getString(5);
                  // A value without three slash-separated numbers throws here or in parseInt,
                  // which lands in the catch and shows the exception text.
                  String[] DateSplit = Date1.split("/");
                  int Day = Integer.parseInt(DateSplit[0]);
                  int Month = Integer.parseInt(DateSplit[1]);
                  int Year = Integer.parseInt(DateSplit[2]);

                  Calendar cal1 = Calendar.getInstance();
                  Calendar cal2 = Calendar.getInstance();
                  Calendar c2 = Calendar.getInstance();

                  int todayDate = c2.get(Calendar.DATE);
                  int todayMonth = c2.get(Calendar.MONTH); // begins with 0, as set() takes it
                  int todayYear = c2.get(Calendar.YEAR);
                  // The stored month counts from 1, so 1 is taken off. set() leaves the time of
                  // day from getInstance(), so both carry nearly the same clock time and the
                  // difference stays close to whole days.
                  cal1.set(todayYear, todayMonth, todayDate);
                  cal2.set(Year, Month - 1, Day);
              
                  long milliseconds1 = cal1.getTimeInMillis();
                  long milliseconds2 = cal2.getTimeInMillis();
                  long diff = milliseconds2 - milliseconds1;
                  // One day is 86,400,000 ms, which fits in an int. If the best before date is 5
                  // days ahead, diff is about 432,000,000 and diffDays is 5; a past date gives a
                  // negative count. The cast truncates toward zero.
                  Integer diffDays = (int)(diff / (24 * 60 * 60 * 1000));
                  Context context = getApplicationContext();
                  CharSequence text = "Days until Expiry = " + (diffDays.toString());
                  int duration = Toast.LENGTH_SHORT;
              
                  Toast toast = Toast.makeText(context, text, duration);
                  toast.show();
             }
              catch (Exception e)
              {
                    
                      // Any failure above, such as a null or badly formed date, is logged and
                      // shown in a long toast instead of ending the activity.
                      Log.e("Update Error", e.toString());
                      e.printStackTrace();
                      Context context = getApplicationContext();
                      CharSequence text = (e.toString());
                      int duration = Toast.LENGTH_LONG;
                  
                      Toast toast = Toast.makeText(context, text, duration);
                      toast.show();
              }
    }
    
    /**
     * Reads columns 2 and 5 from the cursor's current row, so the cursor has to be on a valid row
     * when this is called.
     */
    public void DisplayTitle(Cursor c, long rowid, long diff, int d1, int date2) {
        Toast.makeText(MainList.this, 
                       "Category: " + c.getString(2) + 
                       "\nBest Before: " + c.getString(5) +
                       "\nDate 1: " + d1 +
                       "\nDate 2: " + date2 + 
                       "\nDifference " + diff + "1", Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        MenuInflater inflater = getMenuInflater();
         // The same menu resource is used for every long-pressed row.
         inflater.inflate(R.menu.itemcontextmenu, menu);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // For a cursor adapter, info.id is the clicked row's _id value, which deleteItem passes on
        // as the row to delete.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
         
        switch(item.getItemId()) {
            case R.id.delete: 
                deleteItem(info.id);
                // Runs after deleteItem has closed the database; getItems reopens it and builds a
                // new cursor so the deleted row disappears.
                getItems();
            
                return true;
                
            default:
                return super.onContextItemSelected(item);
        }
    }
    
   public void initControls(){
        btnAddItem = (ImageButton) findViewById(R.id.ImageButton01);
 
        btnAddItem.setOnClickListener(new View.OnClickListener(){
 
            @Override
            public void onClick(View v) {
            	// Opens the add screen; the list is only reloaded when getItems runs again.
            	NewItem();
            }
        });
       
        
	}
   
   public void getItems(){
	    
	    try{
	   	db.open();
	    // The returned cursor belongs to this activity, which manages it from here on and
	    // requeries it when the screen returns.
	    inventory = db.getInventory(sCAT);
        startManagingCursor(inventory);
        String[] from = new String[] { "item","bbf"};
        int[] to = new int[] { R.id.Item_name, R.id.Item_Remaining };
        // Each cursor row fills one allitems layout, with "item" going to Item_name and "bbf" to
        // Item_Remaining. Like any SimpleCursorAdapter, it needs an _id column in the cursor.
        myAdapter = new SimpleCursorAdapter(MainList.this,R.layout.allitems, inventory, from, to);
        setListAdapter(myAdapter);
       
	    } catch (Exception e)
        {
              
                // Query or binding failures leave the previous adapter in place and show the error
                // text.
                Log.e("Update Error", e.toString());
                e.printStackTrace();
                Context context = getApplicationContext();
                CharSequence text = (e.toString());
                int duration = Toast.LENGTH_LONG;
            
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
        }
}
   
   private void deleteItem(long rowid) {
       db.open();
       // The toast reports what deleteItem returned; the list is reloaded by the caller.
       if(db.deleteItem(rowid)){
    	    Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG).show();
        }
        else{
            Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
        }
        // Closed right after the delete, because the next getItems opens it again.
        db.close();	
    }
   
   

   
   
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Create and inflate the options menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuinvent, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    	
        case R.id.delete:   
        	// Clears the whole inventory through one call, then getItems shows the now empty
        	// result for the current category.
        	db.open();
        	db.deleteInventory();
        	db.close();
        	getItems();
            return true;
        default:
            return super.onOptionsItemSelected(item);
    	}// switch
    }// on item selected
   
 public void NewItem(){     
	 
	 
         Intent myIntent = new Intent(this.getBaseContext(), NewItem.class);
         // Uses request code 0.
         this.startActivityForResult(myIntent, 0);
	 }
 
// overide onkeydown for pre 2.0 devices
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Build.VERSION.SDK is a string, so it is parsed. On API levels below 5, a first back press
     // without repeat is sent to onBackPressed.
     if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR
             && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         Log.d("CDA", "onKeyDown Called");
         onBackPressed();
     }
     // The key event is still passed to the default handler after the check above.
     return super.onKeyDown(keyCode, event);
 }

// overide onbackpressed for post 2.0 devices
@Override
public void onBackPressed() {
   Log.d("CDA", "onBackPressed Called");
   // super is not called, so the default back handling does not run and this screen stays on the
   // stack; FoodManAdv is started with note set to false instead.
   Intent i = new Intent(this, FoodManAdv.class);
   i.putExtra("note", false);
   startActivity(i);
   return;
} 

// The list's managed cursor is requeried when the user comes back, so the database stays open
// until the screen is destroyed.
@Override
protected void onDestroy() {
   super.onDestroy();
   // Closing here rather than in onPause keeps the managed cursor usable while the screen is
   // hidden.
   db.close();
}
 
 
 // reloads the inventory list for the selected category
    
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    	    @Override
    	    public void onItemSelected(AdapterView<?> parent,
    		View view, int pos, long id) {
    		
    	      // The spinner's visible text doubles as the category key for getInventory.
    	      sCAT = parent.getItemAtPosition(pos).toString();
    	      getItems();
    	    }

    	    @Override
    	    public void onNothingSelected(AdapterView parent) {
    	      // Do nothing.
    	    }
    }
    


}
