// Stand-in for the support library's activity with the resume-fragments hook, under its shrunk
// name r; the hook b() runs on every resume.
package android.support.v7.app;

public class r extends e {

	@Override
	protected void onPostResume() {
		super.onPostResume();
		b();
	}

	public void b() {
	}
}
