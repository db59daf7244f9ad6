// Stand-in for the Facebook SDK's Response under its shrunk name az.
package com.facebook;

public class az {
}
