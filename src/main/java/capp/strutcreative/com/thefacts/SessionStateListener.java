package capp.strutcreative.com.thefacts;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStateListener implements com.facebook.bl {
  final MainActivity activity;
  
  SessionStateListener (MainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void a (Session session, SessionState state, Exception exception) {
    activity.onSessionStateChange(session, state, exception);
  }
}
