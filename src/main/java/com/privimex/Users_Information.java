/*
 * Holds one record from the users node. Firebase builds it from a snapshot through the no-arg
 * constructor, matching stored children to the getters, such as getUser_email to user_email; the
 * eight-argument constructor fills every field for writing a new record.
 */
package com.privimex;

public class Users_Information {
    String user_id, user_name, user_email, user_phone_number;
    /**
     * Int fields that are absent from a stored record stay 0 after mapping.
     */
    int user_reward_points, user_current_earnings, user_total_earnings, total_ads_watched;


    /**
     * DataSnapshot.getValue needs this empty constructor to create the object before filling its
     * fields.
     */
    public Users_Information() {

    }
    public Users_Information(String user_id, String user_name, String user_email, String user_phone_number, int user_reward_points, int user_current_earnings, int  user_total_earnings, int total_ads_watched) {

        this.user_id = user_id;
        this.user_name = user_name;
        this.user_email = user_email;
        this.user_phone_number = user_phone_number;
        this.user_reward_points = user_reward_points;
        this.user_current_earnings = user_current_earnings;
        this.user_total_earnings = user_total_earnings;
        this.total_ads_watched = total_ads_watched;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getUser_phone_number() {
        return user_phone_number;
    }

    public int getUser_reward_points() {
        return user_reward_points;
    }

    public int getUser_current_earnings() {
        return user_current_earnings;
    }

    public int getUser_total_earnings() {
        return user_total_earnings;
    }

    public int getTotal_ads_watched() {
        return total_ads_watched;
    }
}
