// Stand-in for the Facebook SDK's LoginButton; a Button whose click signs in at once (no network)
// and tells the session callback of the activity it sits in.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getContext();
				while (!(context instanceof Activity) && context instanceof ContextWrapper) {
					context = ((ContextWrapper) context).getBaseContext();
				}
				Session.openFrom((Activity) context);
			}
		});
	}

	public void setPublishPermissions(String... permissions) {
	}
}
