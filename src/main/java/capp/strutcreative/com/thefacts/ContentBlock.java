/*
 * Holds one page record as plain strings with getters and setters. Every field starts as an empty
 * string, so a getter returns null only if a setter was given null.
 */
package capp.strutcreative.com.thefacts;

/**
 * A row of table_pages: page_index, page_unit_number, url, last_modified, title and description.
 */
public class ContentBlock {
	private String pageIndex = "";
	private String unitNumber = "";
	private String url = "";
	private String lastModified = "";
	private String title = "";
	private String description = "";

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
