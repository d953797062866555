/*
 * Holds the score submission screen and records button presses for the timer task, which does the
 * actual upload once submitting is set. attempts lets only the first OK or retry press start a
 * submission, until the timer task or Cancel resets it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScoreSubmitForm extends Form implements Runnable, CommandListener {

	int submitting;
	int score;
	String playerName;
	int attempts;
	Surfing app;
	private Command cancelCommand;
	Command okCommand;
	Command retryCommand;
	ScoreSubmitForm(Surfing app) {
		super("Submit Points");
		this.app = app;
		okCommand = new Command("OK", Command.SCREEN, 1);
		retryCommand = new Command("Try Again", Command.SCREEN, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		addCommand(cancelCommand);
		setCommandListener(this);
		new Thread(this);
	}

	public final void commandAction(Command c, Displayable s) {
		// Cancel clears the form and its commands and resets attempts, so a later visit starts
		// fresh.
		if (c == this.cancelCommand) {
		while(this.size()>0)
				this.delete(this.size()-1);
			this.removeCommand(okCommand);
			this.removeCommand(retryCommand);
			Surfing.state = Surfing.MAIN_MENU;
			app.display.setCurrent(app.menuCanvas );
			attempts = 0;
		} else if (c == this.okCommand) {
			// Repeated OK presses only raise attempts; submitting is set once.
			attempts++;
			if (attempts == 1) {
				submitting = 1;
				this.append("Submitting your score please wait...");
			}
		} else if (c == this.retryCommand) {
			attempts++;
			if (attempts == 1) {
				submitting = 1;
				// Retry keeps the first item, which after a failed upload is the failure message,
				// and appends the wait text below it.
				while(this.size()>1)
					this.delete(this.size()-1);
				this.append("Submitting your score please wait...");
			}
		}
	}

	public final void run() {
	}
}
