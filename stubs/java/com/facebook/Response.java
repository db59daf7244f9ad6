// Stand-in for the Facebook SDK's Response.
package com.facebook;

public class Response {
}
