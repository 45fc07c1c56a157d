/*
 * Holds the SepgQuery that subclasses use to reach the server interface.
 */
package com.obbetia.sepg.api.query;

import com.obbetia.sepg.api.common.SepgQuery;

public class BaseQ {
    protected SepgQuery mQuery;
	
}
