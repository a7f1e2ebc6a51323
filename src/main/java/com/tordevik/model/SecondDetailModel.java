/*
 * Serializable bean for one listing's details. It holds string fields, two JiChuTypeModel lists
 * shaped like those in ProvideAndFeatureModel, and a list of ClientsOfDetailModel. The class has
 * no logic: each setter stores the reference it is given and each getter returns it, so callers
 * share lists rather than copies.
 */
package com.tordevik.model;

import java.io.Serializable;
import java.util.List;

//类描述：二手房客户细节
public class SecondDetailModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The flag fields isclose, isbest, isbidded and isbidding are strings, not booleans, so
	 * callers compare text. Each stays null until it is set.
	 */
	private String isclose;
	private List<JiChuTypeModel> provide;
	private List<JiChuTypeModel> feature;
	/**
	 * Every scalar field, id and price included, is a String stored exactly as given, with no
	 * trimming, parsing or validation.
	 */
	private String id;
	private String pic;
	private String title;
	private String area;
	private String shi;
	private String region;
	private String loupan;
	private String price;
	private String isbest;
	private String isbidded;
	private String isbidding;
	/**
	 * Nothing in this class keeps clients consistent with clientlist; each is set independently.
	 */
	private String clients;
	private String clicks;
	/**
	 * wylx and wylxname also have separate setters, and neither value is derived from the other
	 * here.
	 */
	private String wylx;
	private List<ClientsOfDetailModel> clientlist;
	/**
	 * addtime and lastupdate are plain strings, so their format is whatever the caller passed in
	 * and no ordering between them is checked.
	 */
	private String addtime;
	private String lastupdate;
	private String wylxname;

	public String getIsclose() {
		return isclose;
	}

	public void setIsclose(String isclose) {
		this.isclose = isclose;
	}

	public String getWylxname() {
		return wylxname;
	}

	public void setWylxname(String wylxname) {
		this.wylxname = wylxname;
	}

	public String getWylx() {
		return wylx;
	}

	public void setWylx(String wylx) {
		this.wylx = wylx;
	}

	public List<JiChuTypeModel> getProvide() {
		return provide;
	}

	public void setProvide(List<JiChuTypeModel> provide) {
		this.provide = provide;
	}

	public List<JiChuTypeModel> getFeature() {
		return feature;
	}

	public void setFeature(List<JiChuTypeModel> feature) {
		this.feature = feature;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLoupan() {
		return loupan;
	}

	public void setLoupan(String loupan) {
		this.loupan = loupan;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIsbest() {
		return isbest;
	}

	public void setIsbest(String isbest) {
		this.isbest = isbest;
	}

	public String getIsbidded() {
		return isbidded;
	}

	public void setIsbidded(String isbidded) {
		this.isbidded = isbidded;
	}

	public String getIsbidding() {
		return isbidding;
	}

	public void setIsbidding(String isbidding) {
		this.isbidding = isbidding;
	}

	public String getClients() {
		return clients;
	}

	public void setClients(String clients) {
		this.clients = clients;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public List<ClientsOfDetailModel> getClientlist() {
		return clientlist;
	}

	public void setClientlist(List<ClientsOfDetailModel> clientlist) {
		this.clientlist = clientlist;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

}
