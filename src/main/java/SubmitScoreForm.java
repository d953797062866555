/*
 * Form that asks for a name and email to go with a score, filling both from the saved profile
 * string when there is one. commandAction checks the fields and returns to the menu canvas, either
 * setting the state 99999 or going back to the main menu. submit sorts the menu canvas's scores
 * with their names, writes the top six and the profile into one delimited string, and saves it
 * through SettingsStore.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class SubmitScoreForm extends Form implements CommandListener {
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    private TextField emailField;
    private Surfing surfing;
    String scoreData;
    private String swapName;
    String playerName;
    String playerEmail;
    String playerCountry;
    private String savedData;
    /**
     * Profile pieces split from profileData: name, email, country, then a fourth slot.
     */
    String[] savedFields = new String[4];
    private int swapScore;
    private int swapCount;

    SubmitScoreForm(final Surfing surfing) {
        super("Submit Your Score");
        this.surfing = surfing;
        okCommand = new Command("OK", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        nameField = new TextField("*Your name:", "", 15, TextField.ANY);
        emailField = new TextField("*Email:", "", 30, TextField.ANY);
        if (surfing.profileData != null && surfing.profileData != "") {
            this.savedData = surfing.profileData;
            int n2 = 0;
            // Splits on "::" and keeps every piece that has a separator after it; for
            // "ann::a@b::uk::lv3" the slots get ann, a@b and uk, while lv3 stays in savedData.
            while (this.savedData.indexOf("::") != -1) {
                this.savedFields[n2] = this.savedData.substring(0, this.savedData.indexOf("::"));
                this.savedData = this.savedData.substring(this.savedData.indexOf("::") + 2);
                ++n2;
            }
            this.nameField.setString(this.savedFields[0]);
            this.emailField.setString(this.savedFields[1]);
        }
        this.addCommand(okCommand);
        this.addCommand(cancelCommand);
        this.append(nameField);
        this.append(emailField);
        this.setCommandListener(this);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.okCommand) {
            // Both starred fields must be non-empty; otherwise an alert with Alert.FOREVER timeout
            // is shown and stays up until the user dismisses it.
            if (this.nameField.getString().length() != 0 && this.emailField.getString().length() != 0) {
                this.playerName = this.nameField.getString();
                this.playerEmail = this.emailField.getString();
                // State 99999 is set before showing menuCanvas, which is expected to act on it.
                Surfing.state = 99999;
                this.surfing.display.setCurrent(this.surfing.menuCanvas);
            } else {
                final Alert alert;
                (alert = new Alert("")).setString("Please fill the fields marked with '*'");
                alert.setType(AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                this.surfing.display.setCurrent(alert);
            }
        } else if (command == this.cancelCommand) {
            Surfing.state = Surfing.MAIN_MENU;
            this.surfing.display.setCurrent(this.surfing.menuCanvas);
        }
    }

    /**
     * Needs at least six entries in scores and userInfo, because the string built below reads
     * indexes 0 to 5.
     */
    public final void submit() {
        // When submitting online the current text of the fields is used and copied into the saved
        // slots; otherwise the name and email come from the saved profile.
        if (this.surfing.menuCanvas.submitOnline) {
            this.playerName = this.nameField.getString();
            this.playerEmail = this.emailField.getString();
            this.savedFields[0] = this.nameField.getString();
            this.savedFields[1] = this.emailField.getString();
        } else {
            this.playerName = this.savedFields[0];
            this.playerEmail = this.savedFields[1];
        }
        // Bubble sort into descending score order, moving each userInfo entry with its score so
        // the pairs stay matched.
        for (int i = 0; i < this.surfing.menuCanvas.scores.length; ++i) {
            this.swapCount = 0;
            for (int j = 0; j < this.surfing.menuCanvas.scores.length - i - 1; ++j) {
                if (this.surfing.menuCanvas.scores[j] < this.surfing.menuCanvas.scores[j + 1]) {
                    this.swapScore = this.surfing.menuCanvas.scores[j];
                    this.swapName = this.surfing.menuCanvas.userInfo[j];
                    this.surfing.menuCanvas.scores[j] = this.surfing.menuCanvas.scores[j + 1];
                    this.surfing.menuCanvas.userInfo[j] = this.surfing.menuCanvas.userInfo[j + 1];
                    this.surfing.menuCanvas.scores[j + 1] = this.swapScore;
                    this.surfing.menuCanvas.userInfo[j + 1] = this.swapName;
                    this.swapCount++;
                }
            }
            // A pass with no swaps means the arrays are already sorted, so the remaining passes
            // are skipped.
            if (this.swapCount == 0) {
                break;
            }
        }
        // Each name and score is followed by a different separator character so each entry can be
        // found by its position, for example "ann@900/bob*850~...".
        this.scoreData = new StringBuffer().append(this.surfing.menuCanvas.userInfo[0]).append("@").append(this.surfing.menuCanvas.scores[0]).append("/").append(this.surfing.menuCanvas.userInfo[1]).append("*").append(this.surfing.menuCanvas.scores[1]).append("~").append(this.surfing.menuCanvas.userInfo[2]).append("^").append(this.surfing.menuCanvas.scores[2]).append("(").append(this.surfing.menuCanvas.userInfo[3]).append(")").append(this.surfing.menuCanvas.scores[3]).append("!").append(this.surfing.menuCanvas.userInfo[4]).append("#").append(this.surfing.menuCanvas.scores[4]).append("%").append(this.surfing.menuCanvas.userInfo[5]).append("&").append(this.surfing.menuCanvas.scores[5]).toString();
        // Rebuilds the profile in the same "::" format the constructor splits, ending with "::lv"
        // plus the tail code.
        surfing.profileData = new StringBuffer().append(this.playerName).append("::").append(this.playerEmail).append("::").append(playerCountry).append("::lv").append(this.surfing.menuCanvas.tailCode).toString();
        // The saved record is the score list, then "$", then the profile.
        this.scoreData = new StringBuffer().append(this.scoreData).append("$").append(surfing.profileData).toString();
        SettingsStore.saveData(this.scoreData);
    }
}
