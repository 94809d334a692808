/*
 * Empty event class; with no fields, its type is the whole message.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class AddressEventBean {
}
