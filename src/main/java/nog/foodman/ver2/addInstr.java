/*
 * Edits the instructions text of one meal. The meal id and its current instructions arrive as
 * intent extras, and the text field is pre-filled with the instructions. The OK button writes the
 * edited text with updateMeal and then opens the meals screen. Cancel opens that screen without
 * saving. The options menu opens the new item or preferences screens.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class addInstr extends Activity implements View.OnClickListener  {

	
	
	/**
	 * The database is opened only for the duration of each save in onClick.
	 */
	ItemDB db = new ItemDB(this);
	private Integer mealid;	

	private String currentinstructions;

	/**
	 * Holds the last updateMeal result, which is shown only in the error toast.
	 */
	boolean result = false;
	        @Override
		    public void onCreate(Bundle savedInstanceState)
	        {

	        	try
	        	{
	        		super.onCreate(savedInstanceState);
	        		setContentView(R.layout.addinstr);
	        		
	        		Bundle extras = getIntent().getExtras(); 

	                if (extras != null)
	                {
	                	mealid = extras.getInt("mealid");
	                	currentinstructions = extras.getString("currentinstructions");
	                	Log.e("position", "pos " + mealid); 

	                }
	                
	                if (currentinstructions != "")
	                {
	                	EditText text = (EditText)findViewById(R.id.EditText01); 
	                	text.setText(currentinstructions);
	                }
	                
	        		// Both buttons share this activity as their listener, and onClick tells them
	        		// apart by view id.
	        		View btnOk = findViewById(R.id.Button01);
	    			btnOk.setOnClickListener(this);
	    		
	    			
	    			View btnCancel = findViewById(R.id.Button02);
	    			btnCancel.setOnClickListener(this);
	    			

				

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
	        public void onClick(View v)
	        {
	        	try
	        	{
	        		
	        	switch (v.getId())
				{
					
				
				case R.id.Button01:
					
					EditText text = (EditText)findViewById(R.id.EditText01); 
	                
	                // The whole field content replaces the stored instructions, even when the
	                // field is empty.
	                String instructions = text.getText().toString();
	                

					db.open();
	    			
	    			result = db.updateMeal(mealid,instructions);
					
					db.close();

					// After saving, a new Meals screen is started, and this screen is not
					// finished.
					startActivity(new Intent(this, Meals.class));
	        	    break;
	        	    
	        	    
				case R.id.btnLists:
	          	  startActivity(new Intent(this, ShoppingList.class));
	              break;
	              
	          	// Cancel goes to Meals without writing anything.
	          	case R.id.Button02:
	          	  startActivity(new Intent(this, Meals.class));
	              break;
				}
	    	   }
				catch(Exception e)
				{
					Log.e("Update Error", e.toString());
					e.printStackTrace();

					Context context = getApplicationContext();
					// The toast appends the meal id and the last update result to the exception
					// text.
					CharSequence text = e.toString() + " " + mealid + " " + result;
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();

				}    
	        	
	        	
	        }
	    	
        @Override
    	public boolean onCreateOptionsMenu(Menu menu) 
    	{
    	    MenuInflater inflater = getMenuInflater();
    	    inflater.inflate(R.menu.homemenu, menu);
    	    return true;
    	}
    	
    	/**
    	 * Menu ids that are not handled here go to the superclass.
    	 */
    	@Override
        public boolean onOptionsItemSelected(MenuItem item) 
    	{
    	    // Handle item selection
    	    switch (item.getItemId()) 
    	    {
					
	    	    case R.id.newitem:	    	    
	    	        startActivity(new Intent(this, NewItem.class));	    	        
					return true; 
					
	    	    case R.id.prefs:	    	   
	    	        startActivity(new Intent(this, Prefs.class));	    	      
					return true; 
					
	    	    default:
	    	        return super.onOptionsItemSelected(item);
	    	    
    	    }
    	}    	
	        
}
