/*
 * Serializable holder for two lists of JiChuTypeModel, one under provide and one under feature.
 * The holder has no logic of its own: each setter stores the list it is given and each getter
 * returns that same list.
 */
package com.tordevik.model;

import java.io.Serializable;
import java.util.List;

public class ProvideAndFeatureModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<JiChuTypeModel> provide;
	private List<JiChuTypeModel> feature;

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

}
