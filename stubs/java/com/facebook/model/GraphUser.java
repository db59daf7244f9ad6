// Stand-in for the Facebook SDK's GraphUser (the signed-in user).
package com.facebook.model;

public interface GraphUser {
}
