// Stand-in for the Facebook SDK's WebDialog.OnCompleteListener under its shrunk name x.
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.FacebookException;

public interface x {
	void a(Bundle values, FacebookException error);
}
