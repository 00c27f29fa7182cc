/*
 * Serializable holder for one opening-hours entry: a day text and two open/close time pairs, so a
 * list of them can travel in a fragment Bundle. Restaurant_information's adapter reads only the
 * day text.
 */
package calvodor.customer.app;

import java.io.Serializable;

public class Restaurant_info_List implements Serializable {
	
	String dayll;
	String first_open;
	String first_close;
	String secound_open;
	String secound_close;

	public Restaurant_info_List(String day, String firstopen, String firstclose,
			String secoundopen,String secoundclose)
	{
		this.dayll=day;
		this.first_open=firstopen;
		this.first_close=firstclose;
		this.secound_open=secoundopen;
		this.secound_close=secoundclose;
	}
	
    public String getdayll()
    {
		return dayll;
	}
	
    /**
     * Despite its name, this setter replaces the day text, which is what getdayll returns.
     */
    public void setfeedback(String days)
    {
		this.dayll=days;
	}
	
    public String getfirstopen()
    {
		return first_open;
	}
	
    public void setfirstopen(String firstopen)
    {
		this.first_open=firstopen;
	}
	
    public String getfirstclose()
    {
		return first_close;
	}
	
    public void setfirstclose(String firstclose)
    {
		this.first_close=firstclose;
	}
    
    public String getsecondopen()
    {
		return secound_open;
	}
	
    public void setsecoundopen(String secoundopen)
    {
		this.secound_open=secoundopen;
	}
    
    public String getsecondclose()
    {
		return secound_close;
	}
	
    /**
     * Stores its argument as the second closing time, whatever the parameter is called.
     */
    public void setsecoundclose(String secoundopen)
    {
		this.secound_close=secoundopen;
	}
    
   }
