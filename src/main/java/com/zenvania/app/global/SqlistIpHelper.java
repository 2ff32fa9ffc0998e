/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvania.app.global;

public class SqlistIpHelper {
}
