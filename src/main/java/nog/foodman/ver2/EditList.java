/*
 * Renames a meal or a shopping list. The "type" extra picks which, "id" picks the row and
 * "currentname" prefills the text box. OK writes the new name and returns to Meals or
 * ShoppingList; Back returns to the same screen without writing.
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

public class EditList extends Activity implements View.OnClickListener{

	private String currentname;
	/**
	 * Row id given to updateMealName or updateListName.
	 */
	private Integer id;
	private String type;
	ItemDB db = new ItemDB(this);
	private String TAG = "newlist";
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.createnewlist);
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	       id = extras.getInt("id");
	       type = extras.getString("type");
	       currentname = extras.getString("currentname");
	    } 
	    if (currentname!= ""){
	    	EditText txtNew = (EditText)findViewById(R.id.txtNewListName);
	    	txtNew.setText(currentname);
	    }
	    	
	    View btnOk = findViewById(R.id.btnNewListOK);
	    btnOk.setOnClickListener(this);

	    View btnBack = findViewById(R.id.btnNewListBack);
	    btnBack.setOnClickListener(this);
	    
	    Log.e(TAG, "On Create Finished");
	    
	}

		@Override
		public void onClick(View v) {
			try {
			switch (v.getId()) {
			    case R.id.btnNewListOK:
			    	Log.e(TAG, "New List Clicked");

			        EditText text     = (EditText)findViewById(R.id.txtNewListName);
			        db.open();
			        // equals is called on the field, so a null type throws here and the catch
			        // shows the exception text as a toast.
			        if (type.equals("Meal")){
			        db.updateMealName(id, text.getText().toString());
			        db.close();
			        startActivity(new Intent(EditList.this, Meals.class));
			        return;
			        }else if (type.equals("List")){
			        	db.updateListName(id, text.getText().toString());
			        	db.close();
			        	startActivity(new Intent(EditList.this, ShoppingList.class));
			        	return;
			        }else {
			        	db.close();
			        Log.e(TAG, "List Item Added");
			       
			        }
			    // Back changes nothing in the database; it only picks the screen to open by type.
			    case R.id.btnNewListBack:
			        if (type.equals("Meal")){
				        
				        startActivity(new Intent(EditList.this, Meals.class));
				        }else if (type.equals("List")){
				        	startActivity(new Intent(EditList.this, ShoppingList.class));
				        }else {

				    break;

			    }
			}
			}
			catch (Exception e) {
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
