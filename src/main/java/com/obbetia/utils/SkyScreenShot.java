/*
 * Declares an empty class with no fields or methods.
 */
package com.obbetia.utils;

public class SkyScreenShot {
}
