/*
 * Chapter as filled by Gson from the chapter list and single-chapter replies.
 */
package com.evbetor.app.data.pojo;

public class Chapter {
    public int id;
    public int bookId;
    public String bookName;
    public String title;
    public String content;
}
