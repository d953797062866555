/*
 * Runs on every timer tick to redraw the active screen and to drive the delayed score-and-photo
 * upload. In the submit state, a counter started by the submit form triggers the upload when it
 * reaches 10; in any other state, the menu canvas is also refreshed.
 */
import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
	private Surfing app;

	GameTimerTask(Surfing app) {
		this.app = app;
	}

	public final void run() {
		if (app.menuCanvas .screenMode == 0) {
			app.menuCanvas .refresh();}
		else if (app.menuCanvas .screenMode == 2) {
			app.gameCanvas .repaint(0, 0, 240, 320);
		}
		if(Surfing.state == Surfing.SUBMIT_PACK)
		{	
			ScoreSubmitForm f = app.submitForm;
				if (f.submitting >0)
					f.submitting++;
				// OK sets submitting to 1 and each tick adds 1, so the upload starts on the ninth
				// tick after the press, about 630 ms with the 70 ms schedule.
				if (f.submitting == 10) 
				{
					try 
					{
						// uploadPhoto ignores its connection argument and opens its own.
						f.app.photoForm.uploadPhoto(null,f.app.photoForm.snapshot);
						
						while (f.size() > 0)
							f.delete(f.size() - 1);
						Surfing.state = Surfing.MAIN_MENU;
						app.display.setCurrent(app.menuCanvas );
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
	   					f.removeCommand(f.okCommand);
						f.addCommand(f.retryCommand);					

		   				while(f.size()>=1)
							f.delete(f.size()-1);
	   					// attempts goes back to 0 so the next Try Again press is accepted.
	   					f.attempts=0;// Reset to submit once again
	   					f.append("Connection Failed\n");
	   				}
	   			}
		   }else{ 
			   app.menuCanvas .refresh();
		   }
  
	}
}
