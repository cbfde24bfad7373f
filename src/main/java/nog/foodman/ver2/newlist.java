/*
 * Creates a new shopping list from the name the user types. OK inserts the list and opens the
 * shopping list screen, while Back opens that screen without inserting.
 */
package nog.foodman.ver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class newlist extends Activity implements View.OnClickListener  {
	
	ItemDB db = new ItemDB(this);
	private String TAG = "newlist";

	public void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createnewlist);

		// Both buttons route to onClick, which branches on the view id.
		View btnOk = findViewById(R.id.btnNewListOK);
		btnOk.setOnClickListener(this);

		View btnBack = findViewById(R.id.btnNewListBack);
		btnBack.setOnClickListener(this);
        
        
        Log.e(TAG, "On Create Finished");
       
        
                
    }
	
	public void onClick(View v)
	  {
		  try
		  {    
			switch (v.getId())
			{	
				case R.id.btnNewListOK:
					Log.e(TAG, "New List Clicked");
					EditText txtList = (EditText) findViewById(R.id.txtNewListName);
					
					
					db.open();
					// The name is inserted exactly as typed. There is no check for an empty or
					// repeated name.
					db.insertList(txtList.getText().toString());
					db.close();
					Log.e(TAG, "List Item Added");
					startActivity(new Intent(this, ShoppingList.class));
					break;
				
					case R.id.btnNewListBack:
						Log.e(TAG, "Back Clicked");
						startActivity(new Intent(this, ShoppingList.class));
						break;
					
				
			}
		  }
		  catch( Exception e)
		  {
			  // Any failure in either branch is logged and shown as a long toast.
			  Log.e("On Click Error", e.toString());
			  e.printStackTrace();

			  Context context = getApplicationContext();
			  CharSequence text = e.toString();
			  int duration = Toast.LENGTH_LONG;

			  Toast toast = Toast.makeText(context, text, duration);
			  toast.show();
		  }
		  
	  }
	
	
	
	       
}
