/*
 * Routes app launch to one of two screens. With a network connection it always opens
 * LoaderActivity. Offline it opens MainActivity only when the saved AppData has a non-empty
 * lastUpdate, and otherwise it opens LoaderActivity. Crashlytics starts first so each branch can
 * log its choice.
 */
package capp.strutcreative.com.thefacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class EntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics.Builder().disabled(false).build());
		
		if(ContentHelper.isNetworkAvailable(this)) {
			Crashlytics.log("Entry Activity, network available, showing loading.");
				openLoaderActivity();
			
		}
		else{
			AppData appData = ContentHelper.loadAppData(this);
			
			// The null check comes first so lastUpdate is read only when loadAppData returned
			// data. An empty lastUpdate counts the same as no stored data.
			if(appData != null && appData.lastUpdate.length() != 0){
				//has database, opens MainActivity
				Crashlytics.log("Entry Activity, network not available, showing main activity.");
				openMainActivity();
			}else{
				//no database, opens LoaderActivity
				Crashlytics.log("Entry Activity, network not available, showing loader activity.");
				openLoaderActivity();
			}
		}
	}

	
	private void openMainActivity(){
		Intent intent = new Intent(EntryActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// finish() removes this screen once the next one is started, so it runs only as a router.
		finish();
	}
	
	private void openLoaderActivity(){
		Intent intent = new Intent(EntryActivity.this, LoaderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
