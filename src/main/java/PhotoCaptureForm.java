/*
 * Shows a live camera viewfinder when the device reports video capture support, takes a snapshot
 * on request, and posts that snapshot with the player's score details over HTTP. The constructor
 * starts the camera player. The Capture command grabs the image on a separate thread, closes the
 * player and hands over to the score submission form; that form's timer-driven submit later calls
 * uploadPhoto with the stored snapshot. Exit closes the player and returns to the main menu.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class PhotoCaptureForm extends Form implements
		Runnable, CommandListener {

	byte[] snapshot;
	private Player player;
	private VideoControl videoControl;
	private Command exitCommand;
	private Command captureCommand;
	Surfing owner;
	/**
	 * Becomes true only when the capture property is "true"; it is reset if the player then fails
	 * to start. When the property is not "true", no commands or viewfinder are added.
	 */
	boolean supported = false;

	
	public PhotoCaptureForm(final Surfing owner) {
		super("Capture Photo");
		this.owner= owner;
		String supportsVideoCapture = System.getProperty("supports.video.capture");
		System.out.println("value:::::::::::::::>"+supportsVideoCapture);
		if ("true".equals(supportsVideoCapture)) {
			supported = true;
		}else{
System.out.println("not support");
			supported = false;
		}
		
		if (supported) {
			exitCommand = new Command("Exit", Command.EXIT, 0);
			captureCommand = new Command("Capture", Command.ITEM, 1);
			addCommand(exitCommand);
			addCommand(captureCommand);
			setCommandListener(this);

			// A failure while creating, realizing or starting the player marks capture
			// unsupported, but the commands already added stay on the form.
			try {
				
				player = Manager.createPlayer("capture://video");
				player.realize();
				videoControl = (VideoControl) player
						.getControl("VideoControl");
				// The viewfinder item is appended only when the player offers a VideoControl.
				if (videoControl != null) {
					append((Item) videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
				}
				append("Take your snap to post on \"Champions Wall of Fame\".(Make sure your phone camera is switched on to use this feature)");
				
				player.start();
			} catch (Exception e) {
				supported = false;
			}
		}
	}

	public final void commandAction(Command command, Displayable s) {
		
		if (command == this.captureCommand) {
			// Capture runs run() on a new thread, which keeps the blocking snapshot call out of
			// the command callback.
			Thread t = new Thread(this);
			t.start();

		} else if (command == exitCommand) {
			player.close();
			Surfing.state = Surfing.MAIN_MENU;
			owner.display.setCurrent(owner.menuCanvas );

		}
	}

	 final void uploadPhoto(HttpConnection hconn, byte msg[]) throws IOException {
		 
		OutputStream os = null;
		String encodingStr = null;

		// Picks the first format found in the order PNG, JPEG or JPG, GIF, matched
		// case-insensitively anywhere in the property. If none match, encodingStr stays null and
		// the query carries the text null.
		String encodings = System.getProperty("video.snapshot.encodings");
		if(encodings == null){
			encodings = "";
		}
		if(encodings.toUpperCase().indexOf("PNG")!=-1){
			encodingStr="png";
			}else if(encodings.toUpperCase().indexOf("JPEG")!=-1){
				encodingStr="jpg";
			}else  if(encodings.toUpperCase().indexOf("JPG")!=-1){
				encodingStr="jpg";
			}else  if(encodings.toUpperCase().indexOf("GIF")!=-1){
				encodingStr="gif";
			}
		
		// Spaces in the name and country become underscores before encodeParam; the score is sent
		// as a plain integer.
		String submitUrl = "http://www.scores.example/backend/scoresubmission_Picture.asp?game=SurfRider"+"&name="
				+ SurfCanvas2.encodeParam((owner.submitForm.playerName).replace(' ', '_')) + "&email="
				+ SurfCanvas2.encodeParam(owner.playerInfo.playerEmail) + "&score="
				+ owner.submitForm.score + "&country="
				+ SurfCanvas2.encodeParam((owner.playerInfo.playerCountry).replace(' ', '_'));
		
		submitUrl+="&encoding="+encodingStr;

		HttpConnection connection = (HttpConnection) Connector.open(submitUrl);
		try {
			connection.setRequestProperty("User-Agent",
					System.getProperty("microedition.profiles"));
			connection.setRequestProperty("Content-Type",
					"application/octet-stream");
			connection.setRequestMethod(HttpConnection.POST);
			os = connection.openOutputStream();
			
			// Whether a body is sent depends on the snapshot field, while the bytes written come
			// from msg.
			if (snapshot!= null) {
			         os.write(msg, 0, msg.length);
			   System.out.println("msg length is"+msg.length);
			   }
			else {
			   System.out.println("msg is null");
			   }
			os.flush();
			// Start the connection and check the response code
			int responseCode = connection.getResponseCode();
			// Any status other than 200 becomes an IOException, which the timer task's catch turns
			// into a retry prompt.
			if (responseCode != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + responseCode);
			}
			System.out.println("success!");
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			if (os != null) {
				os.close();
			}
			connection.close();
		}

	}
	 
	public final void run() {
		
		
		Image image=null;
		
		
try {
	// A null encoding asks for the device's default snapshot format. The player is closed right
	// after, which releases the camera.
	snapshot = videoControl.getSnapshot(null);
	player.close();
} catch (MediaException e1) {
	e1.printStackTrace();
	// If the snapshot fails, the alert returns to this form, the player stays open and no snapshot
	// is stored.
	owner.display.setCurrent(new Alert("Capture failed", e1.getMessage(), null, AlertType.ERROR), this);
	return;
}
	image = Image.createImage(snapshot,0,snapshot.length);
	// The viewfinder and text are replaced by the captured picture before switching to the submit
	// form.
	this.deleteAll();
	append(new ImageItem("Captrued", image,ImageItem.LAYOUT_CENTER, null));
	owner.display.setCurrent(owner.submitForm);
	
}}
