/*
 * Carries a set of review scores as raw strings plus an integer count. Setters store the text
 * unchanged, and every String getter converts it again on each read, so the stored value itself is
 * never rounded. Each of those getters does the same thing: Double.parseDouble, then an exact
 * BigDecimal of that double, then setScale(0, ROUND_HALF_UP), then its string form.
 */
package com.tordevik.bean;

import java.math.BigDecimal;

public class KoubeiBean {
	private String xiangmu;
	private String wuye;
	private String quwei;
	private String neibu;
	private String zhoubian;
	private String index;
	private String jianzhu;
	private String jiaotong;
	private String jingguan;
	private String kaifa;
	private String xingjia;
	/**
	 * Plain int with no parsing or rounding; it stays 0 until setCount is called.
	 */
	private int count;

	/**
	 * Stored as given, so bad text is not rejected here; it only fails later, when getIndex parses
	 * it.
	 */
	public void setIndex(String index) {
		this.index = index;
	}

	// Scores are rounded half-up to whole numbers
	public String getIndex() {
		return "" + new BigDecimal(Double.parseDouble(index)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {

		return count;
	}
	public void setQuwei(String quwei) {
		this.quwei = quwei;
	}

	public String getQuwei() {
		return "" + new BigDecimal(Double.parseDouble(quwei)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setZhoubian(String zhoubian) {
		this.zhoubian = zhoubian;
	}

	public String getZhoubian() {
		return "" + new BigDecimal(Double.parseDouble(zhoubian)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setJiaotong(String jiaotong) {
		this.jiaotong = jiaotong;
	}

	public String getJiaotong() {
		return "" + new BigDecimal(Double.parseDouble(jiaotong)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setXiangmu(String xiangmu) {
		this.xiangmu = xiangmu;
	}

	public String getXiangmu() {
		return "" + new BigDecimal(Double.parseDouble(xiangmu)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setJianzhu(String jianzhu) {
		this.jianzhu = jianzhu;
	}

	public String getJianzhu() {
		return "" + new BigDecimal(Double.parseDouble(jianzhu)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setNeibu(String neibu) {
		this.neibu = neibu;
	}

	public String getNeibu() {
		return "" + new BigDecimal(Double.parseDouble(neibu)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setJingguan(String jingguan) {
		this.jingguan = jingguan;
	}

	public String getJingguan() {
		return "" + new BigDecimal(Double.parseDouble(jingguan)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setKaifa(String kaifa) {
		this.kaifa = kaifa;
	}

	public String getKaifa() {
		return "" + new BigDecimal(Double.parseDouble(kaifa)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setWuye(String wuye) {
		this.wuye = wuye;
	}

	public String getWuye() {
		return "" + new BigDecimal(Double.parseDouble(wuye)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	public void setXingjia(String xingjia) {
		this.xingjia = xingjia;
	}

	public String getXingjia() {
		return "" + new BigDecimal(Double.parseDouble(xingjia)).setScale(0, BigDecimal.ROUND_HALF_UP);
	}
}
