// Stand-in for the design library's Snackbar; a bar of framework views (a TextView and an action
// Button) added at the bottom of the activity's content view.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
	public static final int LENGTH_INDEFINITE = -2;
	public static final int LENGTH_LONG = 0;

	private final ViewGroup parent;
	private final LinearLayout bar;
	private int duration;

	private Snackbar(View view, CharSequence text, int duration) {
		parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
		bar = new LinearLayout(view.getContext());
		bar.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(24, 8, 8, 8);
		TextView textView = new TextView(view.getContext());
		textView.setTextColor(Color.WHITE);
		textView.setText(text);
		bar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		this.duration = duration;
	}

	public static Snackbar make(View view, CharSequence text, int duration) {
		return new Snackbar(view, text, duration);
	}

	public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
		Button button = new Button(bar.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				parent.removeView(bar);
			}
		});
		bar.addView(button);
		return this;
	}

	public Snackbar setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public void show() {
		parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// LENGTH_INDEFINITE keeps the bar until its action is clicked.
		if (duration != LENGTH_INDEFINITE) {
			// Any duration other than LENGTH_INDEFINITE hides the bar after 2750 ms here. The
			// library's Snackbar times LENGTH_SHORT and custom lengths in milliseconds
			// differently.
			bar.postDelayed(new Runnable() {
				@Override
				public void run() {
					parent.removeView(bar);
				}
			}, 2750);
		}
	}
}
