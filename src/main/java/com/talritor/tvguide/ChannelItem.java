/*
 * Plain holder of a channel id and name, both starting empty.
 */
package com.talritor.tvguide;

public final class ChannelItem
{
	public String id = "";
	public String name = "";
	public ChannelItem(ProgramInstanceData data)
	{
	}
}
