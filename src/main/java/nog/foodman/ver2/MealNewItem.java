/*
 * Adds an item to a meal list and then returns to the Meals screen, passing back the list position
 * it received. A category spinner fills an item spinner through getItemList. Confirm runs
 * CreateNew, which picks a name (typed text, else the chosen item, else the category) and finds
 * that item by name or inserts it with price 0. It then links the item's id to listid through
 * insertMealItem. Cancel returns to Meals without writing anything.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class MealNewItem extends Activity {

    /**
     * Opened by getItemList and CreateNew before each use and closed again when each one finishes.
     */
    ItemDB db = new ItemDB(this);
    private DatePicker BBFDate; 
    private String sBBF;
    private CheckBox chkAdd;
    private Button btnConfirm;
    private Button btnCancel;
    private Spinner dropItem;
    private Spinner dropCat;
    /**
     * Category and item spinner texts, set by the CatList and ItemList listeners and read by
     * CreateNew.
     */
    private String sCat;
    private String sItem;
    private Cursor ItemCursor;
    private EditText txtItem;
    private Cursor Items;
    private SimpleCursorAdapter myAdapter;
    ArrayList<String> ArrayItems = new ArrayList<String>();
    private Long mRowId;
    private Integer position;
    private String CustomItem; 
    /**
     * listid and position come from the launching intent; with no extras they stay null.
     */
    private Integer listid;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.additem);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           // position is only carried through and sent back to Meals, so that screen can return to
           // the same place.
           position = extras.getInt("position");
           listid = extras.getInt("listid");
        }
        
        mRowId = null;
        
        //define the spinner for category
        Spinner s = (Spinner) findViewById(R.id.Spinner01);
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(
                                                                           this,R.array.categories, 
          android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(spinnerArrayAdapter);        
        
        // Wires the buttons and both spinner listeners; the item spinner is filled once the
        // category spinner reports its first selection.
        initControls();        
 } // created
    
    private void CreateNew() {
		try{
			db.open();  
			String inCat = sCat;
			Double  inPrice = 0.00;
			String inItem = sItem;
			String CustItem = txtItem.getText().toString();
			
			// Typed text takes priority. A blank field falls back to the item chosen in the
			// spinner.
			if (CustItem.equals("")) {
				inItem = sItem;  
			} else {inItem = CustItem;}
        	
        	// If both are empty, for example a category with no items and a blank text field, the
        	// item is created under the category's own name.
        	if (inItem.equals("")) {
        		inItem = sCat;
        	}
        	Log.e("Information", "Item =" + inItem);
        	// A name lookup, so typing the name of an existing item reuses it instead of inserting
        	// a copy.
        	Cursor exist = db.getItemviaName(inItem);
        	startManagingCursor(exist);
        	Integer clm1 = exist.getColumnCount();
        	Integer rows = exist.getCount();
        	Log.e("Information", "Columns =" + clm1 + "Rows= " + rows);
        	// from here on inItem holds the item's id
        	if (rows > 0) {
        		Log.e("Information", "Item Exists");
        		// Column 0 of the match is used as the item id.
        		inItem = Integer.toString( exist.getInt(0));
        		Log.e("Information", "ID = " + inItem);
        	} else {
        		String CheckItem = "False";
        		Log.e("Information", "Going To Insert");
        		// The new row id is turned into a string, so both branches leave inItem holding an
        		// id that parseLong reads back below.
        		inItem = Long.toString(db.insertItem(inItem,inPrice,inCat)) ;
        		Log.e("Item Insert Exist", CheckItem);
        	
        	}
        	// This link between the item id and the meal list is the only row that every
        	// successful confirm writes.
        	Long id = db.insertMealItem(Long.parseLong(inItem), listid);
        	Log.e("Meal Item Created", "Listid: " + listid + " itemid: " + inItem + " ListItemid: " + id);
            db.close();		  
            Intent i = new Intent(this, Meals.class);
            i.putExtra("position", position);
            // Meals is started with the same position that arrived in the extras.
            startActivity(i);
		}  catch (Exception e)
        {
		      	// On any failure the database is closed, the error is shown, and the screen stays
		      	// open so the user can try again.
		      	db.close();
		      	Log.e("Update Error", e.toString());
		        e.printStackTrace();
		        Context context = getApplicationContext();
		        CharSequence text = (e.toString());
		        int duration = Toast.LENGTH_SHORT;
		    
		        Toast toast = Toast.makeText(context, text, duration);
		        toast.show();
        }	
        
	}
    
    private void initControls(){
        btnConfirm = (Button) findViewById(R.id.Button01);
        btnCancel = (Button) findViewById(R.id.Button02);
        dropCat = (Spinner) findViewById(R.id.Spinner01);
        dropItem = (Spinner) findViewById(R.id.Spinner02);
        txtItem = (EditText) findViewById(R.id.txtItem);
        
 
        btnConfirm.setOnClickListener(new View.OnClickListener(){
 
            @Override
            public void onClick(View v) {
            	CreateNew();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
    		
    		  @Override
          public void onClick(View v) {
    			  goback();
        }}); //listener

        dropCat.setOnItemSelectedListener(new CatList());
        dropItem.setOnItemSelectedListener(new ItemList());
     }


private void goback(){
	// Cancel writes nothing and simply starts Meals again with the incoming position.
	Intent i = new Intent(this, Meals.class);
    i.putExtra("position", position);
    startActivity(i);}

public void getItemList(String Category){

try{
     db.open();
     Items = db.getItemsCat(Category);
    startManagingCursor(Items);

    // A new adapter each time, so the item spinner only ever shows the current category's items.
    ArrayAdapter<String> m_adapterForSpinner = new ArrayAdapter<String>(this,R.layout.spinner);
    m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    dropItem.setAdapter(m_adapterForSpinner);
    
    // The cursor starts before its first row, so moveToNext visits every row. Column 1 holds the
    // item name shown in the spinner.
    while(Items.moveToNext())
    {
        String theitem = Items.getString(1);
        Log.e("getLists ", theitem);
        // ArrayItems is never cleared, so it keeps the names from every category loaded so far.
        ArrayItems.add(theitem);
        m_adapterForSpinner.add(theitem);
    }
    // Closed after the cursor has been copied into the adapter; the spinner keeps the copied
    // strings.
    db.close();
        
   
} catch (Exception e)
    {
          
            Log.e("getLists ", e.toString());
            e.printStackTrace();
            Context context = getApplicationContext();
            CharSequence text = (e.toString());
            int duration = Toast.LENGTH_LONG;
        
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
    }
}
// this class fills the item spinner for the selected category

public class CatList implements AdapterView.OnItemSelectedListener {

	    @Override
	    public void onItemSelected(AdapterView<?> parent,
		View view, int pos, long id) {
		
	      // Choosing a category reloads the item spinner for that category and clears the chosen
	      // item: a category without items never reports one, so CreateNew takes the category.
	      sCat = parent.getItemAtPosition(pos).toString();
	      sItem = "";
	      getItemList(sCat);
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	      // Do nothing.
	    }
}

public class ItemList implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent,
    View view, int pos, long id) {
    
      // Each pick in the item spinner overwrites sItem, which CreateNew uses when the text field
      // is blank.
      sItem = parent.getItemAtPosition(pos).toString();
      
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
      // Do nothing.
    }
}
    	 
}
