/*
 * Passes every Facebook session state change, with its session, state and any exception, straight
 * to the activity's onSessionStateChange.
 */
package capp.strutcreative.com.thefacts;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStateListener implements Session.StatusCallback {
  final MainActivity activity;
  
  SessionStateListener (MainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void call (Session session, SessionState state, Exception exception) {
    activity.onSessionStateChange(session, state, exception);
  }
}
