/*
 * Title-bar button hooks with empty defaults, so a screen overrides only the buttons it uses.
 */
package th.landenia.callback;

/**
 * 标题栏按钮回调，由T9TitleBarLayout调用。
 * onLeftClick/onBackClick are one event (the left button): the title bar calls onLeftClick, which goes on to onBackClick
 * unless overridden; override one name of the pair.
 */
public abstract class TitleBarListener {
	public void onLeftClick() {
		onBackClick();
	}

	public void onBackClick() {
	}

	public void onRightClick() {
	}
}
