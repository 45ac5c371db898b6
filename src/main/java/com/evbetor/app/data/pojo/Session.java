/*
 * DataRepository stores both fields in the account preferences after login or register.
 */
package com.evbetor.app.data.pojo;

/** What login and register hand back: the token that names the user, and the user. */
public class Session {
    public String token;
    public User user;
}
