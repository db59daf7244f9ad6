/*
 * Holds one unit record as plain strings with getters and setters. Every field starts as an empty
 * string, so a getter returns null only if a setter stored null. UnitListFragment reads the unit
 * number, title and description from it to build each row.
 */
package capp.strutcreative.com.thefacts;

/**
 * A row of table_units; subtitle is unit_teaser (see ContentDatabase.insertUnit).
 */
public class UnitData {
	private String unitNumber = "";
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private String imageUrl = "";
	private String imageFileName = "";
	private String lastModified = "";

	public String getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
