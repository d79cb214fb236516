/*
 * Groups one ngaychieu date string with the array of GioChieu time-and-link entries for that date.
 */
package vn.peldarel.model;

public class LichChieuDetail extends BaseModel {
	private String ngaychieu;
	/**
	 * Reads null until setGiochieu is called.
	 */
	private GioChieu []giochieu;
	
	public String getNgaychieu() {
		return ngaychieu;
	}
	public void setNgaychieu(String ngaychieu) {
		this.ngaychieu = ngaychieu;
	}
	public GioChieu[] getGiochieu() {
		return giochieu;
	}
	public void setGiochieu(GioChieu[] giochieu) {
		this.giochieu = giochieu;
	}
}
