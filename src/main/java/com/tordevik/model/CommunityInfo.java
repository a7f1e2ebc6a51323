/*
 * Holds a community's surroundings: a coordinate string, several distance texts, two further
 * values and a list of price-trend entries, all set and read through plain accessors. Each value
 * is stored exactly as given and none is parsed, so a distance comes back as the same text it went
 * in as.
 */
package com.tordevik.model;

import java.util.List;

public class CommunityInfo {
	private String latlng;//经纬度
	private String education;// 学校距离
	private String bus;// 公交距离
	private String supermarket;//超市距离
	private String restaurant;//餐馆距离
	private String hospital;//医院距离
    /**
     * rentNum and secondNum are kept as Strings, so an empty or non-numeric value is returned as
     * set.
     */
    private String rentNum;
    private String secondNum;
	private List<PriceTrendPicModel> priceTrendPic;


    public String getRentNum() {
        return rentNum;
    }

    public void setRentNum(String rentNum) {
        this.rentNum = rentNum;
    }

    public String getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(String secondNum) {
        this.secondNum = secondNum;
    }



	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getSupermarket() {
		return supermarket;
	}

	public void setSupermarket(String supermarket) {
		this.supermarket = supermarket;
	}

	public String getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public List<PriceTrendPicModel> getPriceTrendPic() {
		return priceTrendPic;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getPriceTrendPic, and the list stays null until set.
	 */
	public void setPriceTrendPic(List<PriceTrendPicModel> priceTrendPic) {
		this.priceTrendPic = priceTrendPic;
	}

}
