/*
 * Sends the GetUpdatesActivity form to the server off the main thread, with a non-cancelable
 * progress dialog shown meanwhile. The mode picks the call: 1 registers a new user, 2 updates the
 * one in registrationData. On success the activity closes with a slide animation and a toast. On
 * failure only an error toast appears.
 */
package capp.strutcreative.com.thefacts;

import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.strutcreative.capp.R;

class RegisterTask extends AsyncTask <Void, Void, Boolean> {
  final GetUpdatesActivity activity;
  
  /**
   * Created in onPreExecute and dismissed in showResult, so it lasts for one run.
   */
  ProgressDialogFragment progressDialog;
  
  /**
   * 1 registers and 2 updates. Any other value makes register return false, which shows the error
   * toast.
   */
  int mode;
  
  public RegisterTask(GetUpdatesActivity activity, int mode) {
    this.activity = activity;
    
    this.mode = mode;
  }
  
  protected void onPreExecute() {
    FragmentManager fragmentManager = activity.getFragmentManager();
        
    progressDialog = ProgressDialogFragment.newInstance("");
    progressDialog.setCancelable(false);
    progressDialog.show(fragmentManager, null);
  }
  
  /**
   * Runs on the background thread through doInBackground. The device model and telephony device id
   * are sent only with a new registration. An update sends the stored user id with the form
   * fields.
   */
  protected Boolean register(Void... params) {
    String deviceModel, imeiNumber;
    boolean result = false;
    
    TelephonyManager tMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    
    deviceModel = Build.MODEL;
    imeiNumber = tMgr.getDeviceId();
    
    if (mode == 1) {
      result = activity.registerUser(activity.nameEditText.getText().toString(), activity.countryEditText.getText().toString(), activity.emailEditText.getText().toString(), deviceModel, imeiNumber);
    }
    
    if (mode == 2) {
      result = activity.updateUser(activity.registrationData.userId, activity.nameEditText.getText().toString(), activity.countryEditText.getText().toString(), activity.emailEditText.getText().toString());
    }
           
    return result;
  }
  
  protected void updateProgress(Void... params) {
    //Do nothing
  }
  
  @Override
  protected Boolean doInBackground(Void[] params) {
    return register(params);
  }
    
  /**
   * Runs on the main thread through onPostExecute. The progress dialog is dismissed first on both
   * outcomes.
   */
  protected void showResult(Boolean success) {
    progressDialog.dismiss();
    
    if (success) {
      //Return to main activity
      activity.finish();
      // Called right after finish so the closing uses these slides instead of the default
      // transition.
      activity.overridePendingTransition(com.strutcreative.capp.R.anim.slide_in_from_bottom_top, com.strutcreative.capp.R.anim.slide_out_from_bottom_top);
      
      Toast.makeText(activity, activity.getString(R.string.registration_successful), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, activity.getString(R.string.network_general_error), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  protected void onProgressUpdate(Void[] values) {
    updateProgress(values);
  }
  
  @Override
  protected void onPostExecute(Boolean result) {
    showResult(result);
  }
}
