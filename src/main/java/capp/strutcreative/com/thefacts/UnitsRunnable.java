package capp.strutcreative.com.thefacts;

class UnitsRunnable implements Runnable {
  final UnitsClickListener listener;

  UnitsRunnable (UnitsClickListener listener) {
    this.listener = listener;
  }

  public void run() {
    // If the popup closed on its own since the last tap, this tap only clears the flag and does
    // not reopen it.
    if (!listener.activity.unitsPopupDismissed) {
      listener.activity.showUnitsPopup();
    } else {
      listener.activity.unitsPopupDismissed = false;
    }
  }
}
