/*
 * Declares an input contract: keys and mouse buttons are named by ObbetiaKey, text goes as a
 * string.
 */
package com.obbetia.interfaces;

import com.obbetia.system.ObbetiaKeyMap.ObbetiaKey;

public interface IInputService {
	public void pressKey(ObbetiaKey code);
	/**
	 * Takes relative deltas, unlike the absolute coordinates of mouseMoveTo, mouseDown and
	 * mouseUp.
	 */
	public void mouseMove(int deltaX, int deltaY);
	public void mouseKeyDown(ObbetiaKey code);
	public void mouseKeyUp(ObbetiaKey code);
	public void mouseKeyClick(ObbetiaKey code);

	public void mouseMoveTo(int x, int y);
	
	public void changePosition(float x, float y, float z);
	public void changeAccuracy(int code);
	
	public void rollUp();
	public void rollDown();
	public void downKey(ObbetiaKey code);
	public void upKey(ObbetiaKey code);

	public void mouseDown(int x, int y);
	public void mouseUp(int x, int y);
	
	public void summitText(String code);

}
