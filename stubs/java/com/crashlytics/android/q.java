// Stand-in for Crashlytics.Builder under its shrunk name q: a(boolean) disabled, a() build.
package com.crashlytics.android;

public class q {

	public q a(boolean disabled) {
		return this;
	}

	public f a() {
		return new f();
	}
}
