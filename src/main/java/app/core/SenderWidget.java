package app.core;

/**
 * The send page: a help text, the files to send, their type and description, and whether to send
 * the application itself.
 */
public class SenderWidget extends Panel {
	private CustomWidget help;
	private LanguageWidget file;
	private LanguageWidget type;
	private LanguageWidget description;
	private LanguageWidget self;

	public SenderWidget() {
		super(null, true);
		Messages messages = Messages.getInstance();
		help = new TextTransferItem(null, messages.getString("send.help"));
		file = new LanguageWidget(new TextField(messages.getString("file")), "file", help, "en");
		type = new LanguageWidget(new ComboBox(new ListItem[] {
				new ListItem("application/octet-stream", "application/octet-stream"),
				new ListItem("text/plain", "text/plain"),
				new ListItem("image/jpeg", "image/jpeg"),
				new ListItem("audio/mpeg", "audio/mpeg") }), "type", null, null);
		description = new LanguageWidget(new TextField(messages.getString("description")), "description", help, "fa,en");
		self = new LanguageWidget(new CheckBox(messages.getString("self")), "self", null, null);
		addWidget(help);
		addWidget(file);
		addWidget(type);
		addWidget(description);
		addWidget(self);
	}
}
