/*
 * Holds the display, image, link and share fields of one content block. Its getters and setters do
 * no checks or conversion. FactDialogClickListener and ItemDialogClickListener read its block
 * index to open ShareDialogFragment for it.
 */
package capp.strutcreative.com.thefacts;

/**
 * Every string field starts as "" and blockIndex starts as -1, so the getters only return null
 * after a setter is given null.
 */
public class FactItem {
	private String name = "";
	private String blockType = "";
	private String text = "";
	private String colour = "";
	private String shareStatus = "";
	private String link = "";
	/**
	 * Each share channel keeps its own text, set apart from the main text field; nothing here
	 * fills one from another.
	 */
	private String twitterText = "";
	private String facebookText = "";
	private String emailText = "";
	private String facebookName = "";
	/**
	 * imageUrl and imageFileName are independent fields, and neither setter updates the other.
	 */
	private String imageUrl = "";
	private String imageFileName = "";
	private String imageAlignment = "";
	/**
	 * type is stored apart from blockType, and the class does not relate the two.
	 */
	private String type = "";
	/**
	 * -1 means no content block, the same value DialogClickListener passes to ShareDialogFragment.
	 */
	private Integer blockIndex = -1;
	/**
	 * The page index is kept as a string, the same form the bookmark and page callbacks take for
	 * page indexes.
	 */
	private String pageIndex = "";
	private String caption = "";
	private String sourceText = "";
	private String headline = "";
	private String linkTitle = "";
	private String linkText = "";
	private String boxStyle = "";

	public String getLinkTitle() {
		return linkTitle;
	}

	/**
	 * Like every setter here, this stores the value as given. Null is kept, and nothing is trimmed
	 * or checked.
	 */
	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public String getFacebookName() {
		return facebookName;
	}

	public void setFacebookName(String facebookName) {
		this.facebookName = facebookName;
	}
	
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}
	
	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBlockType() {
		return blockType;
	}

	public void setBlockType(String blockType) {
		this.blockType = blockType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public String getShareStatus() {
		return shareStatus;
	}

	public void setShareStatus(String shareStatus) {
		this.shareStatus = shareStatus;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	public String getTwitterText() {
		return twitterText;
	}

	public void setTwitterText(String twitterText) {
		this.twitterText = twitterText;
	}

	public String getFacebookText() {
		return facebookText;
	}

	public void setFacebookText(String facebookText) {
		this.facebookText = facebookText;
	}

	public String getEmailText() {
		return emailText;
	}

	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public String getImageAlignment() {
		return imageAlignment;
	}

	public void setImageAlignment(String imageAlignment) {
		this.imageAlignment = imageAlignment;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public Integer getBlockIndex() {
		return blockIndex;
	}

	/**
	 * After a null is stored here, the share click listeners fail when they unbox the index. Pass
	 * -1 for no block instead.
	 */
	public void setBlockIndex(Integer blockIndex) {
		this.blockIndex = blockIndex;
	}
	
	public String getBoxStyle() {
		return boxStyle;
	}

	public void setBoxStyle(String boxStyle) {
		this.boxStyle = boxStyle;
	}
}
