/*
 * Filled by Gson from the surplus reply; a field missing from the reply stays zero.
 */
package com.evbetor.app.data.pojo;

/** The user's two balances. */
public class Surplus {
    public int coin;
    public int premium;
}
