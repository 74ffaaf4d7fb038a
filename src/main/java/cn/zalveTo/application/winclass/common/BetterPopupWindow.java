package cn.zalveTo.application.winclass.common;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类: a popup over an anchor view. Subclasses build their content in onCreate, which
 * the constructor runs.
 */
public class BetterPopupWindow {
	protected final View anchor;
	private final PopupWindow window;

	public BetterPopupWindow(View anchor) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
		// This runs from the base constructor, before a subclass's own field initialisers. A
		// subclass's onCreate must not rely on them.
		onCreate();
	}

	protected void onCreate() {
	}

	public void setContentView(View root) {
		window.setContentView(root);
	}

	/**
	 * 像下拉菜单一样显示在 anchor 下方, 偏移 x, y.
	 */
	public void showLikePopDownMenu(int xOffset, int yOffset) {
		// An anchor that is not laid out yet has width 0, so the window falls back to wrap
		// content.
		window.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		window.setTouchable(true);
		window.setFocusable(true);
		// Focusable and outside-touchable together let a tap outside dismiss the window.
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor, xOffset, yOffset);
	}

	public void dismis() {
		window.dismiss();
	}
}
