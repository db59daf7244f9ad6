package capp.strutcreative.com.thefacts;

/**
 * A row of table_units: bookNumber is unit_image_url, pageIndex is unit_image_filename and
 * thumbnail is last_modified (see ContentDatabase.insertUnit).
 */
public class UnitData {
	private String unitNumber = "";
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private String bookNumber = "";
	private String pageIndex = "";
	private String thumbnail = "";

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

	public String getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(String bookNumber) {
		this.bookNumber = bookNumber;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
