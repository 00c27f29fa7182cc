/*
 * Holds one restaurant review as four strings (feedback text, rating, poster name and post date)
 * set in the constructor and changed through setters. It is Serializable, so review lists can be
 * passed between components.
 */
package calvodor.customer.app;

import java.io.Serializable;

public class Restaurant_Review_list implements Serializable{

	/**
	 * The rating and date are kept as the strings received, with no parsing.
	 */
	String  feedback_word,user_rating,posted_by_name,posted_by_date;

	public Restaurant_Review_list(String feedback_word, String user_rating,String posted_by_name,String posted_by_date) {
		super();

		this.feedback_word=feedback_word;
		this.user_rating = user_rating;
		this.posted_by_name = posted_by_name;
		this.posted_by_date = posted_by_date;

	}

	public String getfeedback() {
		return feedback_word;
	}

	public void setfeedback(String feedback_word) {
		this.feedback_word = feedback_word;
	}

	/**
	 * Returns the rating text unchanged, for example "4".
	 */
	public String getrating() {
		return user_rating;
	}

	public void setrating(String user_rating) {
		this.user_rating = user_rating;
	}

	public String getpostedby() {
		return posted_by_name;
	}

	public void setpostedby(String posted_by_name) {
		this.posted_by_name = posted_by_name;
	}

	public String getposeteddate() {
		return posted_by_date;
	}

	public void setposteddate(String posted_by_date) {
		this.posted_by_date = posted_by_date;
	}


}
