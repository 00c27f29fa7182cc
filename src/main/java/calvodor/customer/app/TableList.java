/*
 * Holds one booking as six strings, set by the constructor and read through getters by the booking
 * list adapter; setters let each field be replaced later. Values are kept exactly as given, so the
 * guest count and the date stay text.
 */
package calvodor.customer.app;

public class TableList {

    String BOOKING_ID;
    String CUSTOMER_NAME;
    String BOOKING_NO;
    String BOOKING_DATE;
    String BOOKING_TIME;
    String TOTAL_PERSONS;


    /**
     * Argument order is id, customer name, booking number, date, time, persons; the list screen
     * maps the service's booking_name, orderbookingid and num_guests onto these positions.
     */
    public TableList(String bOOKING_ID, String cUSTOMER_NAME, String bOOKING_NO, String bOOKING_DATE, String bOOKING_TIME, String tOTAL_PERSONS) {
        BOOKING_ID = bOOKING_ID;
        CUSTOMER_NAME = cUSTOMER_NAME;
        BOOKING_NO = bOOKING_NO;
        BOOKING_DATE = bOOKING_DATE;
        BOOKING_TIME = bOOKING_TIME;
        TOTAL_PERSONS = tOTAL_PERSONS;
    }

    public String getBOOKING_ID() {
        return BOOKING_ID;
    }

    public void setBOOKING_ID(String bOOKING_ID) {
        BOOKING_ID = bOOKING_ID;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setCUSTOMER_NAME(String cUSTOMER_NAME) {
        CUSTOMER_NAME = cUSTOMER_NAME;
    }

    public String getBOOKING_NO() {
        return BOOKING_NO;
    }

    public void setBOOKING_NO(String bOOKING_NO) {
        BOOKING_NO = bOOKING_NO;
    }

    public String getBOOKING_DATE() {
        return BOOKING_DATE;
    }

    public void setBOOKING_DATE(String bOOKING_DATE) {
        BOOKING_DATE = bOOKING_DATE;
    }

    public String getBOOKING_TIME() {
        return BOOKING_TIME;
    }

    public void setBOOKING_TIME(String bOOKING_TIME) {
        BOOKING_TIME = bOOKING_TIME;
    }

    public String getTOTAL_PERSONS() {
        return TOTAL_PERSONS;
    }

    public void setTOTAL_PERSONS(String tOTAL_PERSONS) {
        TOTAL_PERSONS = tOTAL_PERSONS;
    }


}
