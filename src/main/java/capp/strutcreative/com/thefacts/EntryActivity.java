package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		io.fabric.sdk.android.f.a(this, new com.crashlytics.android.q().a(false).a());
		
		// Online launches always go through the loader; offline launches reuse stored data when
		// there is any.
		if(ContentHelper.isNetworkAvailable(this)) {
			com.crashlytics.android.f.a("Entry Activity, network available, showing loading.");
				openLoaderActivity();
			
		}
		else{
			AppData appData = ContentHelper.loadAppData(this);
			
			// A non-empty lastUpdate counts as a finished earlier load. Null data or an empty
			// value means nothing is stored yet.
			if(appData != null && appData.lastUpdate.length() != 0){
				//has database, opens MainActivity
				com.crashlytics.android.f.a("Entry Activity, network not available, showing main activity.");
				openMainActivity();
			}else{
				//no database, opens LoaderActivity
				com.crashlytics.android.f.a("Entry Activity, network not available, showing loader activity.");
				openLoaderActivity();
			}
		}
	}

	
	private void openMainActivity(){
		Intent intent = new Intent(EntryActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Finishing removes this activity so Back does not return to it.
		finish();
	}
	
	private void openLoaderActivity(){
		Intent intent = new Intent(EntryActivity.this, LoaderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
