/*
 * Declares an empty class with no fields or methods.
 */
package com.obbetia.sepg.service.common.task;

public class DnsTask
{
}
