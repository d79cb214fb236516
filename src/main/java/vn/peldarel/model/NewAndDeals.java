/*
 * Fields are filled by Gson from an API item, not by a constructor, so any missing key leaves its
 * field null. As a BaseModel, the item can go whole into fragment arguments, as
 * MainActivity.OpenHTML does.
 */
package vn.peldarel.model;

/**
 * A news, deal or recruitment item; content is the article's HTML.
 */
public class NewAndDeals extends BaseModel {
	private String title;
	private String image;
	private String content;

	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
	public String getContent() {
		return content;
	}
}
