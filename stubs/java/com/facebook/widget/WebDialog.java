// Stand-in for the Facebook SDK's WebDialog and its FeedDialogBuilder; no network: the feed dialog
// shows the post's name, description and caption with Share and Cancel buttons.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	WebDialog(Context context) {
		super(context);
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored and nothing is posted. Share reports a made-up post id, while the
		 * SDK's dialog posts through the session.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			final WebDialog dialog = new WebDialog(context);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(32, 32, 32, 32);
			for (String key : new String[] {"name", "description", "caption"}) {
				TextView text = new TextView(context);
				text.setText(params.getString(key));
				layout.addView(text);
			}

			Button share = new Button(context);
			share.setText("Share");
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle values = new Bundle();
					values.putString("post_id", "post_" + System.currentTimeMillis());
					dialog.dismiss();
					listener.onComplete(values, null);
				}
			});
			layout.addView(share);

			Button cancel = new Button(context);
			cancel.setText("Cancel");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onComplete(new Bundle(), new FacebookOperationCanceledException());
				}
			});
			layout.addView(cancel);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
