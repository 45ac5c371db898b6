/*
 * Shelf entry filled by Gson; id is what deleteBooks and the reader take.
 */
package com.evbetor.app.data.pojo;

public class Book {
    public int id;
    public String name;
    public String cover;
}
