/*
 * Gson fills these fields by name from each entry of a log reply.
 */
package com.evbetor.app.data.pojo;

/** One line of a recharge, expense or reading log. */
public class Record {
    public String title;
    public int amount;
    /** yyyy-MM-dd HH:mm */
    public String time;
}
