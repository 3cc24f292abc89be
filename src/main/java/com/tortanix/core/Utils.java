/*
 * A public class that declares no fields, constructors or methods.
 */
package com.tortanix.core;

public class Utils {
}
