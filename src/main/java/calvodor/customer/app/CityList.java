package calvodor.customer.app;

/**
 * A row of City_Select: a city, or the "More cities" header with an empty id.
 */
public class CityList {
    String CityID, Cityname;
    boolean checked;

    public CityList(String CityID, String Cityname, boolean checked) {
        this.CityID = CityID;
        this.Cityname = Cityname;
        this.checked = checked;
    }

    public String getCityID() {
        return CityID;
    }

    public String getCityname() {
        return Cityname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
