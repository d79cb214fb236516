/*
 * Holds one showing entry as a time string and its link, set and read through plain accessors.
 */
package vn.peldarel.model;

public class GioChieu extends BaseModel{
	private String gio;
	private String link;
	
	public String getGio() {
		return gio;
	}
	public void setGio(String gio) {
		this.gio = gio;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
