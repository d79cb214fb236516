/*
 * Describes one side-menu item: a title, an int tag, two int image values (default and selected),
 * and int press and select states. The constructor starts both states at 0. IS_SELECT and IS_PRESS
 * both give 1 as the set value to store through setSelect and setPress or to compare against.
 */
package vn.peldarel.model;

public class LeftMenu {
	private String title;
	private int imageDefault;
	private int imageSelect;
	private int press;
	private int select;
	private int tag;
	
	public final static int IS_SELECT = 1;
	public final static int IS_PRESS = 1;
	
	/**
	 * draw is stored as imageDefault and draw_select as imageSelect; tag and title are kept as
	 * passed.
	 */
	public LeftMenu(int tag, String title, int draw, int draw_select){
		this.title = title;
		this.imageDefault = draw;
		this.imageSelect = draw_select;
		this.press = 0;
		this.select = 0;
		this.tag = tag;
	}

	public int getImageDefault() {
		return imageDefault;
	}

	public void setImageDefault(int imageDefault) {
		this.imageDefault = imageDefault;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageSelect() {
		return imageSelect;
	}

	public void setImageSelect(int imageSelect) {
		this.imageSelect = imageSelect;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public int getPress() {
		return press;
	}

	public void setPress(int press) {
		this.press = press;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
