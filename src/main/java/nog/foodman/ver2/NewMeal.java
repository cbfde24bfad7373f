/*
 * Creates a meal from a typed name. OK inserts the name through ItemDB and opens Meals, while Back
 * opens Meals without saving. An exception in either branch is logged and shown as a long toast.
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

public class NewMeal extends Activity implements View.OnClickListener{
	/**
	 * Opened and closed around each insert in onClick.
	 */
	ItemDB db = new ItemDB(this);
	private String TAG = "newlist";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createnewlist);
		
		View btnOk = findViewById(R.id.btnNewListOK);
		btnOk.setOnClickListener(this);
		View btnBack = findViewById(R.id.btnNewListBack);
		btnBack.setOnClickListener(this);
		Log.e(TAG, "On Create Finished");
	}
	
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.btnNewListOK:
			Log.e(TAG, "New List Clicked");
			EditText txtList = (EditText) findViewById(R.id.txtNewListName);
			db.open();
			// The box's text is passed as it stands, an empty string included.
			db.insertMeal(txtList.getText().toString());
			db.close();
			Log.e(TAG, "List Item Added");
			// Meals is started as a new activity; this one is not finished.
			Intent myIntent = new Intent(NewMeal.this, Meals.class);
			startActivity(myIntent);		
			break;
		case R.id.btnNewListBack:
			Log.e(TAG, "Back Clicked");
			Intent myIntent2 = new Intent(NewMeal.this, Meals.class);
			startActivity(myIntent2);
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
}
