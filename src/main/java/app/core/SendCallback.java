package app.core;

/**
 * Called when a widget is activated.
 */
public interface SendCallback {
	/**
	 * Receives an ActionEvent whose source is the activated widget.
	 */
	public void onAction(ActionEvent e);
}
