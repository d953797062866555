/**
 * Holds an x and y pair together with its game canvas.
 */
final class Position 
{
	int x;
	int y;
	final SurfCanvas canvas;
    public Position(SurfCanvas canvas,int x1,int y1)
    {
    	this.canvas=canvas;
    	x=x1;
    	y=y1;
    }
}
