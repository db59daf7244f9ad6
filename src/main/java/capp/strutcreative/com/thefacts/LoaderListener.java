/*
 * Callback that the loader dialog's host must implement. PositiveClickListener calls retry when
 * the user answers YES.
 */
package capp.strutcreative.com.thefacts;

public interface LoaderListener {
  void retry();
}
