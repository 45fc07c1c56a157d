/*
 * Menu entry showing an icon above a label, with a normal and a highlighted look taken from the
 * popup_menu_custom styleable. The constructor only reads attributes. onFinishInflate then
 * inflates the child layout and fills icon and label, so the public setters need inflation
 * finished: iconView and labelView are null before it. The default* fields hold the normal look
 * that resetHighlight returns to.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class MenuItemView
  extends LinearLayout
{
  private boolean alwaysHighlight;
  private int highlightIconRes;
  private ImageView iconView;
  private TextView labelView;
  public List list = new ArrayList();
  private int defaultIconRes;
  private int iconRes;
  private int defaultTextColor;
  private int textColor;
  private int highlightTextColor;
  public int position = -1;
  public String description = "";
  private String text;

  public MenuItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOrientation(VERTICAL);
    // Indices: 0 text, 1 highlight icon, 2 normal icon, 3 highlight colour, 4 normal colour.
    // Missing icons become 0, which means no background is set, and missing colours become -1
    // (opaque white).
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.popup_menu_custom);
    text = ((String)typedArray.getText(0));
    highlightIconRes = typedArray.getResourceId(1, 0);
    defaultIconRes = (this.iconRes = typedArray.getResourceId(2, 0));
    highlightTextColor = typedArray.getColor(3, -1);
    textColor = (this.defaultTextColor = typedArray.getColor(4, -1));
    if ((text == null) || (text.length() <= 0))
    {
      text = "";
    }
    typedArray.recycle();
  }

  public final void resetHighlight() {
    if (alwaysHighlight) {
      iconRes = defaultIconRes;
      textColor = defaultTextColor;
      labelView.setTextColor(textColor);
      if (iconRes != 0)
        iconView.setBackgroundResource(iconRes);
    }
    alwaysHighlight = false;
  }

  protected void onFinishInflate() {
    super.onFinishInflate();

    LayoutInflater.from(getContext()).inflate(2130903142, this);

    iconView = (ImageView)findViewById(2131100124);
    labelView = ((TextView)findViewById(2131100125));
    labelView.setText(text);
    labelView.setTextColor(textColor);
    if (iconRes != 0)
      iconView.setBackgroundResource(iconRes);
  }

  public void setAlwaysHighlight()
  {
    if (!alwaysHighlight) {
      iconRes = highlightIconRes;
      textColor = highlightTextColor;
      labelView.setTextColor(textColor);
      if (iconRes != 0)
        iconView.setBackgroundResource(iconRes);
    }
    alwaysHighlight = true;
  }

  /**
   * Changes the current and highlight icons but not defaultIconRes, so a later resetHighlight
   * restores the icon from XML. While highlighted, the highlight icon is applied last and wins.
   */
  public void setIconImage(int icon, int highlightIcon) {
    iconRes = icon;
    highlightIconRes = highlightIcon;
    if (iconRes != 0)
      iconView.setBackgroundResource(iconRes);
    if (alwaysHighlight && highlightIconRes != 0)
      iconView.setBackgroundResource(highlightIconRes);
  }

  public void setText(String newText)
  {
    // Null or empty text leaves the label unchanged; the text field keeps its XML value.
    if ((newText != null) && (newText.length() > 0))
      labelView.setText(newText);
  }
  public void setTextViewVisiable(int visibility) {
    labelView.setVisibility(visibility);
  }
}
