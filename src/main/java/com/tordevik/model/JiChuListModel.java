/*
 * Groups twelve JiChuModel references, each with its own getter and setter, and does nothing else.
 * Its element type is JiChuModel, not the JiChuTypeModel used by EditSecondModel, and its set has
 * propertyType and rentPaymentType where that class has houseWylx and housepapersDate, so values
 * cannot be assigned across without conversion.
 */
package com.tordevik.model;

public class JiChuListModel {

	/*   物业类型    朝向             建筑形式    带看时间       装修状况      楼层结构    建筑结构    交税  产权性质   售价方式*/
	private JiChuModel propertyType, toward,  houseJzxs, lookHousetime, houseZxzk, houseLcjg, houseJzjg, tax, ownership,  sellPaymentType,  rentPaymentType,  validTime;
	
	/**
	 * Accessors appear in a different order from the declaration, but each touches only its own
	 * field; all fields start null and each getter returns the stored reference as is, so a caller
	 * should check for null before reading inside one.
	 */
	public JiChuModel getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(JiChuModel propertyType) {
		this.propertyType = propertyType;
	}
	
	public JiChuModel getHouseJzjg() {
		return houseJzjg;
	}
	public void setHouseJzjg(JiChuModel houseJzjg) {
		this.houseJzjg = houseJzjg;
	}
	public JiChuModel getHouseJzxs() {
		return houseJzxs;
	}
	public void setHouseJzxs(JiChuModel houseJzxs) {
		this.houseJzxs = houseJzxs;
	}
	public JiChuModel getOwnership() {
		return ownership;
	}
	public void setOwnership(JiChuModel ownership) {
		this.ownership = ownership;
	}
	public JiChuModel getHouseZxzk() {
		return houseZxzk;
	}
	public void setHouseZxzk(JiChuModel houseZxzk) {
		this.houseZxzk = houseZxzk;
	}
	public JiChuModel getToward() {
		return toward;
	}
	public void setToward(JiChuModel toward) {
		this.toward = toward;
	}
	public JiChuModel getHouseLcjg() {
		return houseLcjg;
	}
	public void setHouseLcjg(JiChuModel houseLcjg) {
		this.houseLcjg = houseLcjg;
	}
	public JiChuModel getSellPaymentType() {
		return sellPaymentType;
	}
	public void setSellPaymentType(JiChuModel sellPaymentType) {
		this.sellPaymentType = sellPaymentType;
	}
	public JiChuModel getRentPaymentType() {
		return rentPaymentType;
	}
	public void setRentPaymentType(JiChuModel rentPaymentType) {
		this.rentPaymentType = rentPaymentType;
	}
	public JiChuModel getTax() {
		return tax;
	}
	public void setTax(JiChuModel tax) {
		this.tax = tax;
	}
	public JiChuModel getValidTime() {
		return validTime;
	}
	public void setValidTime(JiChuModel validTime) {
		this.validTime = validTime;
	}
	public JiChuModel getLookHousetime() {
		return lookHousetime;
	}
	public void setLookHousetime(JiChuModel lookHousetime) {
		this.lookHousetime = lookHousetime;
	}
	
	
}
