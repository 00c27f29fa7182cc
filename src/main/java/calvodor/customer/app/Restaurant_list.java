/*
 * Serializable record for one restaurant in a listing, so lists of them can be passed in Bundles
 * or Intents. Fees, rating, status, distance and estimate time are kept as strings, exactly as
 * given. Latitude and longitude are the only numeric fields. Apart from sponsor, the constructor
 * fills every field, and each field has a plain getter and setter.
 */
package calvodor.customer.app;

import java.io.Serializable;

public class Restaurant_list implements Serializable {
	
	/**
	 * Most fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String ResID;
	String ResName;
	String min_order;
	String delivery_charge;
	String sponsor;
	String ResLogo;
	String ResStatus;
	String ResAddress;
	String ResCuisine;
	String Res_offer;
	String ResRating;
	String Res_deliverytype;
	String Res_sponcered; 
	/**
	 * Coordinates are held as doubles, unlike the other values, which are text.
	 */
	double Res_latitude;
	double Res_longitude;
	String estimate_time;
	String rest_distance;
	
    /**
     * The argument order differs from the field order: the logo comes before the name, and the fee
     * and status strings come next. Because most parameters are Strings, a swapped argument still
     * compiles and silently mixes fields.
     */
    public Restaurant_list(String resID, String resLogo,String resName,String min_order,
                           String delivery_charge,String resStatus, String resAddress, String resCuisine,
                           String res_offer, String resRating,String res_deliverytype, String res_sponcered,
                           double res_latitude, double res_longitude,String estimate_time,String rest_distance)
    {
		ResID = resID;
        ResLogo=resLogo;
        ResName = resName;
        this.min_order=min_order;
        this.delivery_charge=delivery_charge;
        // No constructor parameter is called sponsor, so this assigns the field to itself and it
        // stays null until setSponsor is called.
        this.sponsor=sponsor;
        ResStatus = resStatus;
        ResAddress = resAddress;
        ResCuisine = resCuisine;
        Res_offer = res_offer;
        ResRating = resRating;
        Res_deliverytype = res_deliverytype;
        Res_sponcered = res_sponcered;
        Res_latitude = res_latitude;
        Res_longitude = res_longitude;
        this.estimate_time=estimate_time;
        this.rest_distance=rest_distance;
	}

    public String getResID() {
		return ResID;
	}

	/**
	 * The setters mutate the shared object, so an adapter or list holding the same instance sees
	 * the change.
	 */
	public void setResID(String resID) {
		ResID = resID;
	}
	
	public String getResLogo() {
		return ResLogo;
	}

	public void setResLogo(String resLogo) {
		ResLogo = resLogo;
	}

	public String getResName() {
		return ResName;
	}

	public void setResName(String resName) {
		ResName = resName;
	}

	public String getMin_order() {
		return min_order;
	}

	public void setMin_order(String min_order) {
		this.min_order = min_order;
	}

	public String getDelivery_charge() {
		return delivery_charge;
	}

	public void setDelivery_charge(String delivery_charge) {
		this.delivery_charge = delivery_charge;
	}

	/**
	 * Returns null unless setSponsor has been called, because the constructor does not set this
	 * field.
	 */
	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getResStatus() {
		return ResStatus;
	}

	public void setResStatus(String resStatus) {
		ResStatus = resStatus;
	}

	public String getResAddress() {
		return ResAddress;
	}

	public void setResAddress(String resAddress) {
		ResAddress = resAddress;
	}

	public String getResCuisine() {
		return ResCuisine;
	}

	public void setResCuisine(String resCuisine) {
		ResCuisine = resCuisine;
	}

	public String getRes_offer() {
		return Res_offer;
	}

	public void setRes_offer(String res_offer) {
		Res_offer = res_offer;
	}

	public String getResRating() {
		return ResRating;
	}

	public void setResRating(String resRating) {
		ResRating = resRating;
	}

	public String getRes_deliverytype() {
		return Res_deliverytype;
	}

	public void setRes_deliverytype(String res_deliverytype) {
		Res_deliverytype = res_deliverytype;
	}

	/**
	 * This sponsored value comes from the constructor and is separate from the sponsor field
	 * above.
	 */
	public String getRes_sponcered() {
		return Res_sponcered;
	}

	public void setRes_sponcered(String res_sponcered) {
		Res_sponcered = res_sponcered;
	}

	public double getRes_latitude() {
		return Res_latitude;
	}

	public void setRes_latitude(double res_latitude) {
		Res_latitude = res_latitude;
	}

	public double getRes_longitude() {
		return Res_longitude;
	}

	public void setRes_longitude(double res_longitude) {
		Res_longitude = res_longitude;
	}

	public String getEstimate_time() {
		return estimate_time;
	}

	public void setEstimate_time(String estimate_time) {
		this.estimate_time = estimate_time;
	}

	/**
	 * The distance is returned as the same string it was given, with no unit or number conversion.
	 */
	public String getRest_distance() {
		return rest_distance;
	}

	public void setRest_distance(String rest_distance) {
		this.rest_distance = rest_distance;
	}

}
