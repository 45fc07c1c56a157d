/*
 * Adds no behaviour of its own; constructing it only hands the shared GlobalShare to BaseQuery.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;

public class Q_ extends BaseQuery{

	public Q_(GlobalShare share) {
		super(share);
	}
	
	
}
