/*
 * Lets the user add one item to a shopping list. A category spinner, filled from a resource array,
 * drives an item spinner that is loaded from the database for that category. The listeners store
 * the current category and item in fields that CreateNew reads when Confirm is pressed. CreateNew
 * picks the item name, reuses or inserts the item row, and links it to the list id received in the
 * intent. Depending on the "multi" preference, the screen then closes or stays open for another
 * item.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class ShoppingListNewItem extends Activity {
	
	  ItemDB db = new ItemDB(this);
	  /**
	   * Collects every name loaded by getItemList. It is only appended to, so it keeps the names
	   * from each category shown so far.
	   */
	  ArrayList<String> ArrayItems = new ArrayList<String>();
	  
	  
	  private Integer position; 
	  private Long mRowId;
	  private Integer listid;
	  private Cursor ItemCursor;
	  private Cursor Items;
	  private String sCat;
	  private String sBBF;
	  private String sItem;
	  private String CustomItem;
	  
	  private DatePicker BBFDate;
	  private Spinner dropCat;
	  private Spinner dropItem;
	  private EditText txtItem;
	  private Button btnCancel;
	  private Button btnConfirm;
	  private CheckBox chkAdd;
	  private SimpleCursorAdapter myAdapter;
	  
	     
	  
	  @Override
	     public void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         setContentView(R.layout.additem);
	         
	         Bundle extras = getIntent().getExtras(); 

	          if (extras != null)
	          {
	              // listid is the list that CreateNew links the new item to. Without extras, both
	              // fields stay null.
	              position = extras.getInt("position");
	              listid = extras.getInt("listid");  
	          }
	         
	         mRowId = null;
	         
	         Spinner s = (Spinner) findViewById(R.id.Spinner01);
	         ArrayAdapter adapter;
	         // The category spinner is filled from the categories string array here. Its selection
	         // listener is attached later, in initControls.
	         adapter = ArrayAdapter.createFromResource(this, R.array.categories, android.R.layout.simple_spinner_item);
	  
	         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         s.setAdapter(adapter); 	
	         
			 // initControls must run after setContentView so that findViewById finds the views.
			 // Once the category spinner reports its selection, the matching items are loaded.
			 initControls();
	          
	         
			   
	     }
	  
	    
	  
	  @SuppressWarnings("deprecation")
	private void CreateNew() {
	   	try
		   {
		       db.open();
		       
		       String inItem;
		       String inCat = sCat;
		       // Text typed in the field takes priority over the spinner choice.
		       String CustItem = txtItem.getText().toString();
		       Double inPrice = 0.00;
		       
		      	// Example: typed "Milk" gives "Milk". Empty text with spinner item "Bread" gives
		      	// "Bread". Empty text with no item in category "Dairy" gives "Dairy".
		      	if (CustItem.equals(""))
		       		{
		       			inItem = sItem;
		       	    }
				else
					{
						inItem = CustItem;
					}
				// fall back to the category when no item is given
				if (inItem.equals(""))
				{
					inItem = sCat;
				}
				
				Log.e("Information", "Item =" + inItem);
		       
		       
		       // check if item exists
		       Cursor check = db.getItemviaName(inItem);
		       // The activity manages this cursor, so it is not closed in this method.
		       startManagingCursor(check);
		     
		       Integer clm = check.getColumnCount();
		       Integer rows = check.getCount();
		       Log.e("Information", "Columns =" + clm + "Rows= " + rows);
		       
		       long id;
		       long newid;
		       // A name that is already stored is reused by its id rather than inserted again.
		       if (rows>0)
		       {
		    	   Log.e("Information", "Item Exists");
		    	   id = check.getInt(0);
		    	   Log.e("Information", "ID = " + id);
					
				}
		       else
		       {
		    	   	Log.e("Information", "Going To Insert");
		    	   	String exists = "False";
		       		// A new item gets price 0.00 and the chosen category.
		       		id = db.insertItem(inItem, inPrice, inCat);
					Log.e("Item Insert Exist", exists);
					 
		       }
			 // In both branches the item id is linked to the list, with both trailing values set
			 // to 0.
			 newid =  db.insertListItem(id, listid,0,0);
				Log.e("List Item Created", "Listid: " +  listid + " itemid: "  + id +  " ListItemid: " + newid );
		       db.close();
		       
		       
		   	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		      // With "multi" off, which is the default when unset, the screen finishes after one
		      // item. With it on, a toast confirms the item and the fields stay as they are for
		      // the next entry.
		      boolean finish = prefs.getBoolean("multi",false);
		      if(finish == false)
		      {

					finish();
			      
		      }
		      else
		      {
		      		Context context = getApplicationContext();
		      		CharSequence text = "Item Added:  " +  inItem;
		      		int duration = Toast.LENGTH_SHORT;

		      		Toast toast = Toast.makeText(context, text, duration);
		      		
		      		toast.show();
		      }
		       
		   }
		   catch (Exception e)
		   {
		    // Any failure above closes the database and shows the exception text as a toast, and
		    // the screen stays open.
		    db.close();
		    Log.e("Update Error", e.toString());
		    e.printStackTrace();
	
		      	Context context = getApplicationContext();
		      	CharSequence text = e.toString();
		      	int duration = Toast.LENGTH_SHORT;

		      	Toast toast = Toast.makeText(context, text, duration);
		      	toast.show();
		       
		   }  
		}  
	  
	    
	    /**
	     * Records the chosen category and rebuilds the item spinner for it. The chosen item is
	     * cleared: a category without items never reports one, so CreateNew takes the category.
	     */
	    public class CatList implements AdapterView.OnItemSelectedListener {

	        public void onItemSelected(AdapterView<?> parent,
	            View view, int pos, long id) {
	        
	        sCat = parent.getItemAtPosition(pos).toString();
	        sItem = "";
	        getItemList(sCat);
	        
	        
	        }

	        public void onNothingSelected(AdapterView<?> parent) {
	        }

	    }
	    
	    /**
	     * Stores the text of the chosen item in sItem, where CreateNew reads it.
	     */
	    public class ItemList implements AdapterView.OnItemSelectedListener {

	        public void onItemSelected(AdapterView<?> parent,
	            View view, int pos, long id) {
	        
	        sItem = parent.getItemAtPosition(pos).toString();
	        
			        
	        }

	        public void onNothingSelected(AdapterView<?> parent) {
	        }

	    }
	    
	    /**
	     * Looks up the controls and wires them. Confirm runs CreateNew, Cancel finishes the
	     * screen, and the two spinners get the category and item listeners.
	     */
	    private void initControls()
	    {
			//setup buttons 
	    	btnConfirm = (Button)findViewById(R.id.Button01);
	    	btnCancel = (Button)findViewById(R.id.Button02);
	    	dropCat = (Spinner) findViewById(R.id.Spinner01);
	    	dropItem = (Spinner) findViewById(R.id.Spinner02);
	    	txtItem = (EditText) findViewById(R.id.txtItem);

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
	    
	    private void goback()
	    {
	           
	           finish();
	    }
	    
	    
	  
	   /**
	    * Loads the names of the items in Category into a new adapter for the item spinner,
	    * replacing the previous adapter. Errors are shown as a long toast.
	    */
	   public void getItemList(String Category)
	   {
	       try
	       {
	     db.open();
	     
	     Items = db.getItemsCat(Category);
	     startManagingCursor(Items);
	     
	   	 ArrayAdapter m_adapterForSpinner;
	   	 m_adapterForSpinner = new ArrayAdapter(this, R.layout.spinner); 
	   	 
	   	 
	     m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
	     

	     // The adapter is attached before rows are added. With no rows the spinner stays empty, so
	     // sItem keeps the "" that CatList set.
	     dropItem.setAdapter(m_adapterForSpinner);
	     

	    
	    // moveToNext starts before the first row, so each row is read once, and column 1 supplies
	    // the name.
	    while (Items.moveToNext())
	    {
	    	String theitem = Items.getString(1);
	    	
	    	Log.e("getLists ", theitem);
	    	
	   
	    	ArrayItems.add(theitem);
	    	m_adapterForSpinner.add(theitem);
	    }
	    // The cursor is managed by the activity, so only the database is closed here.
	    db.close();
	    
	       }
	       catch (Exception e)
	       {
	        Log.e("getLists ", e.toString());
	        e.printStackTrace();
	        
	        Context context = getApplicationContext();
	      CharSequence text = e.toString();
	      int duration = Toast.LENGTH_LONG;

	      Toast toast = Toast.makeText(context, text, duration);
	      toast.show();
	       }
	      
	     
	   }

	  
	}
