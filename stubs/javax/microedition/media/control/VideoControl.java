/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator 2.0.4 lacks and no
 * registry serves: only the members PhotoCaptureForm calls. Not part of the MIDlet jar.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);

	byte[] getSnapshot(String imageType) throws MediaException;
}
