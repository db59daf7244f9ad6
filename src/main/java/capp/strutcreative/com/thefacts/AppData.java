/*
 * Serializable holder for one book's title, subtitle, description, last-update text and book
 * number, read and written only through plain getters and setters. The strings start as empty
 * rather than null, and bookNumber stays 0 until it is set.
 */
package capp.strutcreative.com.thefacts;

import java.io.Serializable;

public class AppData implements Serializable {
	private static final long serialVersionUID = 1L;
	String title = "";
	String subtitle = "";
	String description = "";
	String lastUpdate = "";
	int bookNumber;
	
	public void setTitle(String s) {
		this.title = s;
	}

	public void setSubtitle(String s) {
		this.subtitle = s;
	}
	
	public void setDescription(String s) {
		this.description = s;
	}
	
	public void setLastUpdate(String s) {
		this.lastUpdate = s;
	}
	
	public String getLastUpdate(){
		return lastUpdate;
	}
	
	public String getTitle() { 
		return this.title;
	}
	
	public String getDescription(){
		return description;
	}
	
	public String getSubtitle() { 
		return this.subtitle;
	}
	
	public int getBookNumber(){
		return bookNumber;
	}
	
	public void setBookNumber(int bookNumber){
		this.bookNumber = bookNumber;
	}
}
