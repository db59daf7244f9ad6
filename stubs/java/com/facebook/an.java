// Stand-in for the Facebook SDK's Request.GraphUserCallback under its shrunk name an.
package com.facebook;

import com.facebook.model.GraphUser;

public interface an {
	void a(GraphUser user, az response);
}
