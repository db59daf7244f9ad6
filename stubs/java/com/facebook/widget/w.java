// Stand-in for the Facebook SDK's WebDialog.FeedDialogBuilder under its shrunk name w; no network:
// the dialog shows the post's name, description and caption with Share and Cancel buttons.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class w {
	private final Context context;
	private final Bundle params;
	private x listener;

	public w(Context context, Session session, Bundle params) {
		this.context = context;
		this.params = params;
	}

	public w a(x listener) {
		this.listener = listener;
		return this;
	}

	public Dialog a() {
		final Dialog dialog = new Dialog(context);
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
				listener.a(values, null);
			}
		});
		layout.addView(share);

		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.a(new Bundle(), new FacebookOperationCanceledException());
			}
		});
		layout.addView(cancel);

		dialog.setContentView(layout);
		return dialog;
	}
}
