/*
 * Main-thread handler that, on message 1, sizes the battery icon and sets the power label from the
 * activity's stored power value. It reads the power layout's height and the screen density, and
 * stores both back on the activity. It then sets the icon height to the clamped percentage of that
 * height. Any other message code only reaches the base handler.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.talritor.tvguide.setting.activity.GuiseSetAdapterPowerActivity;

public final class GuiseSetAdapterPowerHandler extends Handler
{
	/** 电量调整Activity */
	private GuiseSetAdapterPowerActivity activity;
	
	public GuiseSetAdapterPowerHandler(GuiseSetAdapterPowerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		//1:电量调整
		case 1:
			// getHeight returns 0 before layout has run. In that case the computed icon height
			// becomes zero or negative.
			GuiseSetAdapterPowerActivity.setProgressIndex(this.activity, GuiseSetAdapterPowerActivity.getPowerLayout(this.activity).getHeight());
			
			GuiseSetAdapterPowerActivity.setLayoutParams(this.activity, (LinearLayout.LayoutParams) GuiseSetAdapterPowerActivity.getPowerIcon(this.activity).getLayoutParams());
			
			GuiseSetAdapterPowerActivity.setScale(this.activity, DeviceUtils.getDensity(GuiseSetAdapterPowerActivity.getContext(this.activity)));
			
			//设置高度随电量动态调整
			int tempHeight = (int) (((GuiseSetAdapterPowerActivity.getProgressIndex(this.activity) - (25.0F * GuiseSetAdapterPowerActivity.getScale(this.activity))) / 100.0F) * Math.max(0, Math.min(100, GuiseSetAdapterPowerActivity.getPowerValue(this.activity))));
			GuiseSetAdapterPowerActivity.getLayoutParams(this.activity).height = tempHeight;
			GuiseSetAdapterPowerActivity.getPowerIcon(this.activity).setLayoutParams(GuiseSetAdapterPowerActivity.getLayoutParams(this.activity));
			
			//电量低于20%时显示低电量提示，数值限制在0%到100%之间
			if (GuiseSetAdapterPowerActivity.getPowerValue(this.activity) < 20)
			{
				if (GuiseSetAdapterPowerActivity.getPowerValue(this.activity) < 0)
					GuiseSetAdapterPowerActivity.setPowerValue(this.activity, 0);
				String text = GuiseSetAdapterPowerActivity.getContext(this.activity).getString(R.string.adapter_power_low_value).replace("{0}", GuiseSetAdapterPowerActivity.getPowerValue(this.activity) + "%");
				GuiseSetAdapterPowerActivity.getPowerValueText(this.activity).setText(text);
			}
			else
			{
				if (GuiseSetAdapterPowerActivity.getPowerValue(this.activity) >= 100)
					GuiseSetAdapterPowerActivity.setPowerValue(this.activity, 100);
				String text = GuiseSetAdapterPowerActivity.getContext(this.activity).getString(R.string.adapter_power_high_value).replace("{0}", GuiseSetAdapterPowerActivity.getPowerValue(this.activity) + "%");
				GuiseSetAdapterPowerActivity.getPowerValueText(this.activity).setText(text);
			}
			break;
			
		default:
			break;
		}
		// Every message, matched or not, is also passed to the base handler.
		super.handleMessage(msg);
	}

}
