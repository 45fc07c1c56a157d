/*
 * Declares an empty utility class with no fields or methods.
 */
package com.obbetia.sepg.service.common.util;

public class DnsUtil {
}
