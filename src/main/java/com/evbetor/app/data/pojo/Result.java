/*
 * DataRepository.unwrap checks code, then passes data on or fails with msg.
 */
package com.evbetor.app.data.pojo;

/** The server's reply: code 0 with data, or another code with the reason in msg. */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
