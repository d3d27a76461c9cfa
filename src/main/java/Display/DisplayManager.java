/*
 * Opens an undecorated 4x multisampled window with an OpenGL 3.2 core, forward-compatible context.
 * It keeps the viewport matched to the window size on resize. width, height and aspectRatio hold
 * the size given at creation.
 */
package Display;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.ContextAttribs;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

public class DisplayManager {
	public int width;
	public int height;
	public float aspectRatio;
	public DisplayManager(int WIDTH, int HEIGHT){
		/*
		 * Creates a display according to provided info
		 * */
		ContextAttribs attribs = new ContextAttribs(3,2).withForwardCompatible(true).withProfileCore(true);
		try {
			// The property is set before Display.create, which reads it when the window opens.
			System.setProperty("org.lwjgl.opengl.Window.undecorated", "true");
			Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
			Display.create(new PixelFormat().withSamples(4), attribs);
			Display.setTitle("Space Game");
			Display.setResizable(true);
			
			this.width = WIDTH;
			this.height = HEIGHT;
			this.aspectRatio = (float)WIDTH/HEIGHT;
		} catch (LWJGLException e) {
			// If the window or context can't be created, the program exits with status -1.
			e.printStackTrace();
			System.exit(-1);
		}
		GL11.glViewport(0,0, WIDTH, HEIGHT);
	}
	public void update(){
		if(Display.wasResized()){
			// The viewport follows the new window size on resize, and Display.update then swaps
			// buffers and polls input.
			GL11.glViewport(0,0, Display.getWidth(), Display.getHeight());
		}
		Display.update();
	}
	public boolean canRun(){
		return !Display.isCloseRequested();
	}
	public void close(){
		Display.destroy();
	}
}
