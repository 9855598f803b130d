package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No field has a default. Every getter except getPhone and getLogosmall can return null, and
 * getCurrrentLocation returns null by design.
 */
public class Scenery implements Serializable {
	private String address720;
	/** 720全景 */
	private String full360;
	/** 历史达人推荐 */
	private String summary;
	/** 电话 */
	private String phone;
	/** 景区登记 */
	private String resourcelevelName;
	private String tag;
	/** 专业指数 */
	private String exponent;
	/** 是否有产品 */
	private String existproduct;
	/** 旅游级别 */
	private String resourcelevel;
	/** 景区描述 */
	private String recommend;

	/** 景区id */
	private String id;
	private String price;
	/** 景区地址 */
	private String address;
	/** 图标地址 */
	private String logosmall;
	/** 景区权重 */
	private String views;
	/** 景区名 */
	private String name;
	/** 图片地址 */
	private String path;

	/** 好评率 */
	private String praise;
	/** 经纬度 */
	private String y;
	/** 经纬度 */
	private String x;

	public String getSummary() {
		return summary;
	}

	public String getAddress720() {
		return address720;
	}

	/**
	 * get the phone
	 * 
	 * @return the phone
	 */

	public String getPhone() {
		// Returns "" instead of a value rejected by Utils.isnotNull, so callers can show it
		// without a null check.
		if (!Utils.isnotNull(phone)) {
			return "";
		}
		return phone;
	}

	/**
	 * get the resourcelevelName
	 * 
	 * @return the resourcelevelName
	 */

	public String getResourcelevelName() {
		return resourcelevelName;
	}

	/**
	 * get the tag
	 * 
	 * @return the tag
	 */

	public String getTag() {
		return tag;
	}

	/**
	 * get the exponent
	 * 
	 * @return the exponent
	 */

	public String getExponent() {
		return exponent;
	}

	/**
	 * get the existproduct
	 * 
	 * @return the existproduct
	 */

	public String getExistproduct() {
		return existproduct;
	}

	/**
	 * The only setter in this class, so existproduct is the one field that can be replaced after
	 * the object is built.
	 */
	public void setExistproduct(String existproduct) {
		this.existproduct = existproduct;
	}

	/**
	 * get the resourcelevel
	 * 
	 * @return the resourcelevel
	 */

	public String getResourcelevel() {
		return resourcelevel;
	}

	/**
	 * get the recommend
	 * 
	 * @return the recommend
	 */

	public String getRecommend() {
		return recommend;
	}

	/**
	 * get the id
	 * 
	 * @return the id
	 */

	public String getId() {
		return id;
	}

	/**
	 * get the price
	 * 
	 * @return the price
	 */

	public String getPrice() {
		return price;
	}

	/**
	 * get the address
	 * 
	 * @return the address
	 */

	public String getAddress() {
		return address;
	}

	/**
	 * get the logosmall
	 * 
	 * @return the logosmall
	 */

	public String getLogosmall() {
		// Same rule as ResourceDetail.getLogosmall: "" when rejected, values containing "http"
		// unchanged, others prefixed with Constant.IMAGEMSGURL.
		if (!Utils.isnotNull(logosmall))

			return "";
		return logosmall.contains("http") ? logosmall : Constant.IMAGEMSGURL + logosmall;
	}

	/**
	 * get the views
	 * 
	 * @return the views
	 */

	public String getViews() {
		return views;
	}

	/**
	 * get the name
	 * 
	 * @return the name
	 */

	public String getName() {
		return name;
	}

	/**
	 * get the path
	 * 
	 * @return the path
	 */

	public String getPath() {
		return path;
	}

	/**
	 * get the praise
	 * 
	 * @return the praise
	 */

	public String getPraise() {
		return praise;
	}

	/**
	 * get the y
	 * 
	 * @return the y
	 */

	public String getY() {
		return y;
	}

	/**
	 * get the x
	 * 
	 * @return the x
	 */

	public String getX() {
		return x;
	}

	private ArrayList<Pics> pics;

	public ArrayList<Pics> getPics() {
		return pics;
	}

	/**
	 * get the y,x
	 * 
	 * @return y,x
	 */

	public LatLng getCurrrentLocation() {

		// Latitude comes from y and longitude from x. Returns null when either is rejected, and
		// Double.valueOf throws NumberFormatException when either passes but is not numeric.
		if (Utils.isnotNull(y) && Utils.isnotNull(x))
			return new LatLng(Double.valueOf(y), Double.valueOf(x));
		else
			return null;
	}

	public String getGradeName() {
		return gradeName;
	}

	/**
	 * No default, so getGradeName returns null when this is unset.
	 */
	private String gradeName;

	public String getFull360() {
		return full360;
	}

}
