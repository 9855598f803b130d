package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every String field starts as "", so its getter returns "" rather than null unless a null is
 * assigned later. pics has no initial value and can be null.
 */
public class ResourceDetail implements Serializable {

	/**
	 * bastSeason
	 */
	private String bastSeason = "";
	/**
	 * phone
	 */
	private String phone = "";
	/**
	 * address720
	 */
	private String address720 = "";
	/**
	 * location
	 */
	private String location = "";
	/**
	 * advicedate
	 */
	private String advicedate = "";
	/**
	 * type
	 */
	private String type = "";
	/**
	 * info
	 */
	private String info = "";
	/**
	 * id
	 */
	private String id = "";
	/**
	 * resourceLevel
	 */
	private String resourceLevel = "";
	/**
	 * name
	 */
	private String name = "";
	/**
	 * path
	 */
	private String path = "";
	/**
	 * opentime
	 */
	private String opentime = "";
	/**
	 * tags
	 */
	private String tags = "";
	/**
	 * park
	 */
	private String park = "";
	/**
	 * resourcelevelName
	 */
	private String resourcelevelName = "";
	/**
	 * exponent
	 */
	private String exponent = "";
	/**
	 * price
	 */
	private String price = "";
	/**
	 * address
	 */
	private String address = "";
	/**
	 * logosmall
	 */
	private String logosmall = "";
	/**
	 * view
	 */
	private String view = "";
	/**
	 * impress
	 */
	private String impress = "";
	/**
	 * maxBearing
	 */
	private String maxBearing = "";
	/**
	 * ticketprice
	 */
	private String ticketprice = "";
	/**
	 * praise
	 */
	private String praise = "";
	/**
	 * specialty
	 */
	private String specialty = "";
	/**
	 * y
	 */
	private String y = "";
	/**
	 * x
	 */
	private String x = "";
	/**
	 * culture
	 */
	private String culture = "";
	/**
	 * Defaults to "" like the fields above, unlike Scenery, whose gradeName starts as null.
	 */
	private String gradeName = "";

	private ArrayList<Pics> pics;

    public String getGradeName() {
        return gradeName;
    }

    /**
	 * get the bastSeason
	 *
	 * @return the bastSeason
	 */

	public String getBastSeason() {
		return bastSeason;
	}

	/**
	 * get the phone
	 *
	 * @return the phone
	 */

	public String getPhone() {
		return phone;
	}

	/**
	 * get the address720
	 *
	 * @return the address720
	 */

	public String getAddress720() {
		return address720;
	}

	/**
	 * get the location
	 *
	 * @return the location
	 */

	public String getLocation() {
		return location;
	}

	/**
	 * get the advicedate
	 *
	 * @return the advicedate
	 */

	public String getAdvicedate() {
		return advicedate;
	}

	/**
	 * get the type
	 *
	 * @return the type
	 */

	public String getType() {
		return type;
	}

	/**
	 * get the info
	 *
	 * @return the info
	 */

	public String getInfo() {
		return info;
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
	 * get the resourceLevel
	 *
	 * @return the resourceLevel
	 */

	public String getResourceLevel() {
		return resourceLevel;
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
	 * get the opentime
	 *
	 * @return the opentime
	 */

	public String getOpentime() {
		return opentime;
	}

	/**
	 * get the tags
	 *
	 * @return the tags
	 */

	public String getTags() {
		return tags;
	}

	/**
	 * get the park
	 *
	 * @return the park
	 */

	public String getPark() {
		return park;
	}

	/**
	 * get the resourcelevelName
	 *
	 * @return the resourcelevelName
	 */

	public String getResourcelevelName() {

		// Returns "" whenever Utils.isnotNull rejects the value, so the caller gets a string it
		// can display without a null check.
		if (!Utils.isnotNull(resourcelevelName))
			return "";
		return resourcelevelName;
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
		// Returns "" when Utils.isnotNull rejects the value. A value containing "http" is passed
		// through as a full address. Anything else gets Constant.IMAGEMSGURL prepended, e.g.
		// "a/b.jpg" becomes Constant.IMAGEMSGURL + "a/b.jpg".
		if (!Utils.isnotNull(logosmall))
			return "";
		return logosmall.contains("http") ? logosmall : Constant.IMAGEMSGURL + logosmall;
	}

	/**
	 * get the view
	 *
	 * @return the view
	 */

	public String getView() {
		return view;
	}

	/**
	 * get the impress
	 *
	 * @return the impress
	 */

	public String getImpress() {
		return impress;
	}

	/**
	 * get the maxBearing
	 *
	 * @return the maxBearing
	 */

	public String getMaxBearing() {
		return maxBearing;
	}

	/**
	 * get the ticketprice
	 *
	 * @return the ticketprice
	 */

	public String getTicketprice() {
		return ticketprice;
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
	 * get the specialty
	 *
	 * @return the specialty
	 */

	public String getSpecialty() {
		return specialty;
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

	/**
	 * get the culture
	 *
	 * @return the culture
	 */

	public String getCulture() {
		return culture;
	}

	/**
	 * May return null, since pics has no initial value.
	 */
	public ArrayList<Pics> getPics() {
		return pics;
	}

	/**
	 * get the y,x
	 * 
	 * @return y,x
	 */

	public LatLng getCurrrentLocation() {
		// y goes in as latitude and x as longitude, the order LatLng takes them. Returns null when
		// Utils.isnotNull rejects either one. Text that passes but is not a number makes
		// Double.valueOf throw NumberFormatException.
		if (Utils.isnotNull(y) && Utils.isnotNull(x))
			return new LatLng(Double.valueOf(y), Double.valueOf(x));
		else
			return null;
	}

	/**
	 * Declared after the getters but, like the other String fields, starts as "".
	 */
	private String full360 = "";

	public String getFull360() {
		return full360;
	}

}
