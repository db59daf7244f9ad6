package capp.strutcreative.com.thefacts;

/**
 * A row of table_pages: title is page_index, pageIndex is page_unit_number, subtitle is url,
 * description is last_modified, lastUpdate is title and bookNumber is description.
 */
public class ContentBlock {
	private String title = "";
	private String pageIndex = "";
	private String subtitle = "";
	private String description = "";
	private String lastUpdate = "";
	private String bookNumber = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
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

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(String bookNumber) {
		this.bookNumber = bookNumber;
	}
}
