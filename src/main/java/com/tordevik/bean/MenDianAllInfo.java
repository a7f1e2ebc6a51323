/*
 * Wraps a list of store records, each holding an id, a brokerid, a store name and an address, all
 * as text; the list is null until setData runs.
 */
package com.tordevik.bean;

import java.util.List;

public class MenDianAllInfo {
	private List<MenDianDataBean> data;

	public List<MenDianDataBean> getData() {
		return data;
	}

	public void setData(List<MenDianDataBean> data) {
		this.data = data;
	}
	/**
	 * Unlike the inner classes in the other beans, this nested class is static, so it can be
	 * created without an outer instance, as in new MenDianAllInfo.MenDianDataBean().
	 */
	public  static class MenDianDataBean {
		private String id;
		private String brokerid;
		private String storesname;
		private String storeaddress;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBrokerid() {
			return brokerid;
		}

		public void setBrokerid(String brokerid) {
			this.brokerid = brokerid;
		}

		public String getStoresname() {
			return storesname;
		}

		public void setStoresname(String storesname) {
			this.storesname = storesname;
		}

		public String getStoreaddress() {
			return storeaddress;
		}

		public void setStoreaddress(String storeaddress) {
			this.storeaddress = storeaddress;
		}
	}
}
