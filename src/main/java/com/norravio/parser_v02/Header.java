package com.norravio.parser_v02;

/**
 * Plain holder for feed header fields. Every value is a raw String with no parsing or checks, and
 * fields never set stay null.
 */
public class Header {
	// "Identifier", "DisplayTitle", "Version", "PublishDateTime", "Author", "Owner", "RefreshRate", "Max_Latency", "TimeToError", "Schedule",
	// "Language", "Url", "Text", "Logo"
	private String Identifier;
	/**
	 * Field names start with a capital and differ from the parameter names, so the setters assign
	 * without this.
	 */
	private String DisplayTitle;
	private String Version;
	private String PublishDateTime;
	private String Author;
	private String Owner;
	/**
	 * RefreshRate, Max_Latency and TimeToError are kept as text; a caller needing numbers must
	 * convert them and handle null or bad input.
	 */
	private String RefreshRate;
	private String Max_Latency;
	private String TimeToError;
	private String Schedule;
	private String Language;
	private String Url;
	private String Text;
	private String Logo;

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return Identifier;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(String identifier) {
		Identifier = identifier;
	}

	/**
	 * @return the displayTitle
	 */
	public String getDisplayTitle() {
		return DisplayTitle;
	}

	/**
	 * @param displayTitle
	 *            the displayTitle to set
	 */
	public void setDisplayTitle(String displayTitle) {
		DisplayTitle = displayTitle;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return Version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		Version = version;
	}

	/**
	 * @return the publishDateTime
	 */
	public String getPublishDateTime() {
		return PublishDateTime;
	}

	/**
	 * @param publishDateTime
	 *            the publishDateTime to set
	 */
	public void setPublishDateTime(String publishDateTime) {
		PublishDateTime = publishDateTime;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return Author;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {
		Author = author;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return Owner;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(String owner) {
		Owner = owner;
	}

	/**
	 * @return the refreshRate
	 */
	public String getRefreshRate() {
		return RefreshRate;
	}

	/**
	 * @param refreshRate
	 *            the refreshRate to set
	 */
	public void setRefreshRate(String refreshRate) {
		RefreshRate = refreshRate;
	}

	/**
	 * @return the max_Latency
	 */
	public String getMax_Latency() {
		return Max_Latency;
	}

	/**
	 * @param max_Latency
	 *            the max_Latency to set
	 */
	public void setMax_Latency(String max_Latency) {
		Max_Latency = max_Latency;
	}

	/**
	 * @return the timeToError
	 */
	public String getTimeToError() {
		return TimeToError;
	}

	/**
	 * @param timeToError
	 *            the timeToError to set
	 */
	public void setTimeToError(String timeToError) {
		TimeToError = timeToError;
	}

	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return Schedule;
	}

	/**
	 * @param schedule
	 *            the schedule to set
	 */
	public void setSchedule(String schedule) {
		Schedule = schedule;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return Language;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(String language) {
		Language = language;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return Url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		Url = url;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return Text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		Text = text;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return Logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		Logo = logo;
	}

}
