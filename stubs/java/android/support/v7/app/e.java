// Stand-in for the support library's AppCompatActivity under its shrunk name e; delegates to
// android.app.Activity (its fragment manager and its action bar).
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.t;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

	public t f() {
		return new t(getFragmentManager());
	}

	public t getSupportFragmentManager() {
		return f();
	}

	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public a g() {
		return new a(getActionBar());
	}
}
