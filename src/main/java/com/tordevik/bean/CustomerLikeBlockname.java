/*
 * Pairs a region id with its display title as two String fields with plain accessors; both are
 * null until set.
 */
package com.tordevik.bean;

public class CustomerLikeBlockname {
	private String region_id;
	private String showtitle;
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getShowtitle() {
		return showtitle;
	}
	public void setShowtitle(String showtitle) {
		this.showtitle = showtitle;
	}
	
}
