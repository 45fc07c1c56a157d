/*
 * Click listener that lets a program click through only for a usable account. It refreshes the
 * adapter's cached user name and phone from account preferences when they are not 11-character
 * values starting with "1". It then either passes the program, the stored string and the flag to
 * the adapter's click handler, or shows a dialog with a fixed string and refreshes the list.
 */
package com.talritor.tvguide;

import android.view.View;

final class PhoneValidateClickListener implements View.OnClickListener
{
	private String tempStr;
	private ProgramItem target;
	private boolean flag;
	private ChannelSpecificProgramsAdapter owner;
	
	PhoneValidateClickListener(ChannelSpecificProgramsAdapter paramAdapter, String paramString, ProgramItem paramProgramItem, boolean paramBoolean)
	{
	    this.owner = paramAdapter;
		tempStr = paramString;
		target = paramProgramItem;
		flag = paramBoolean;
	}
	public final void onClick(View paramView)
	{
		owner.log.logInfo("*************************tempStr: "+tempStr);
		// The stored value replaces the cached user name when the name is not 11 characters
		// long or does not start with "1".
		if ((owner.userName == null) || (owner.userName.length() != 11) || (!owner.userName.startsWith("1")))
		{
			owner.userName = AccountPrefs.getAccountValue(owner.context,"username");
		}
		// The phone follows the same rule, read from the "phone" entry.
		if ((owner.phone == null) || (owner.phone.length() != 11) || (!owner.phone.startsWith("1")))
		{
			owner.phone = AccountPrefs.getAccountValue(owner.context,"phone");
		}
		// Either a valid name-and-phone pair or the account flag being on is enough.
		if ((TvGuideUtils.isValidAccount(owner.userName,owner.phone))
				|| (TvGuideUtils.isFlagOn(owner.accountFlag)))
		{
			owner.clickHandler.handleProgramClick(target,tempStr,flag);
			return;
		}
		ChannelSpecificProgramsAdapter.access$2000(owner,
				owner.context.getResources().getString(2131427722)).show();      
		owner.notifyDataSetChanged();
	}
}
