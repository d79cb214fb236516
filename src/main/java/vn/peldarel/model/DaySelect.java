/*
 * Immutable row of the day picker. The title is one of App.getLichs()'s strings, and select marks
 * the day the picker opened with.
 */
package vn.peldarel.model;

/**
 * One day in the day list, and whether it is the day now shown.
 */
public class DaySelect {
	private String title;
	private boolean select;

	public DaySelect(String title, boolean select) {
		this.title = title;
		this.select = select;
	}

	public String getTitle() {
		return title;
	}
	public boolean isSelect() {
		return select;
	}
}
