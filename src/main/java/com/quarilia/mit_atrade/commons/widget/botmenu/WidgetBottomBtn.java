/*
 * Holds what one bottom-menu button shows: its text, font colour, icon and background resources.
 * It is a plain bean with no checks, so an unset int field reads 0 and unset text reads null.
 */
package com.quarilia.mit_atrade.commons.widget.botmenu;

/**
 * 描述： 底部菜单按钮的显示内容(文字, 字体颜色, 图标, 背景).
 */
public class WidgetBottomBtn {
	private String text;
	private int fontColor;
	private int imageResource;
	private int backgroundResource;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}
}
