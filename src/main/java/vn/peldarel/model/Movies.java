/*
 * Carries one film record as plain String fields with getters and setters, none of which check
 * their input. Beside those fields it holds an int page and two nested arrays. giochieu attaches
 * GioChieu entries straight to the film. lichchieu groups entries by date: each LichChieuDetail
 * holds its own GioChieu array, giving a film, date, time structure.
 */
package vn.peldarel.model;

public class Movies extends BaseModel{
	private String id;
	private String title;
	private String technology;
	private String thoiluong;
	private String daodien;
	private String dienvien;
	private String xuatxu;
	private String khuyencao;
	private String image;
	private String filmtype;
	/**
	 * Times attached directly to the film; unlike those in lichchieu, they carry no date of their
	 * own.
	 */
	private GioChieu []giochieu;
	/**
	 * An int, so it reads 0 until setPage is called, while unset String and array fields read
	 * null.
	 */
	private int page;
	private String youtube;
	private String tomtat;
	/**
	 * Dated schedule: each element pairs a ngaychieu string with its own GioChieu array.
	 */
	private LichChieuDetail []lichchieu;
	private String ngaykhoichieu;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTechnology() {
		return technology;
	}
	public void setTechnology(String technology) {
		this.technology = technology;
	}
	public String getThoiluong() {
		return thoiluong;
	}
	public void setThoiluong(String thoiluong) {
		this.thoiluong = thoiluong;
	}
	public String getDaodien() {
		return daodien;
	}
	public void setDaodien(String daodien) {
		this.daodien = daodien;
	}
	public String getDienvien() {
		return dienvien;
	}
	public void setDienvien(String dienvien) {
		this.dienvien = dienvien;
	}
	public String getXuatxu() {
		return xuatxu;
	}
	public void setXuatxu(String xuatxu) {
		this.xuatxu = xuatxu;
	}
	public String getKhuyencao() {
		return khuyencao;
	}
	public void setKhuyencao(String khuyencao) {
		this.khuyencao = khuyencao;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFilmtype() {
		return filmtype;
	}
	public void setFilmtype(String filmtype) {
		this.filmtype = filmtype;
	}
	/**
	 * The array is returned as held, not copied, so a caller that changes its elements changes
	 * this object's schedule.
	 */
	public GioChieu[] getGiochieu() {
		return giochieu;
	}
	/**
	 * The array is stored as passed, so later changes made through the caller's reference show up
	 * here.
	 */
	public void setGiochieu(GioChieu[] giochieu) {
		this.giochieu = giochieu;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public String getYoutube() {
		return youtube;
	}
	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}
	public String getTomtat() {
		return tomtat;
	}
	public void setTomtat(String tomtat) {
		this.tomtat = tomtat;
	}
	public LichChieuDetail[] getLichchieu() {
		return lichchieu;
	}
	public void setLichchieu(LichChieuDetail[] lichchieu) {
		this.lichchieu = lichchieu;
	}
	public String getNgaykhoichieu() {
		return ngaykhoichieu;
	}
	public void setNgaykhoichieu(String ngaykhoichieu) {
		this.ngaykhoichieu = ngaykhoichieu;
	}
	
}
