package Display;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.ContextAttribs;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Display_2;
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
			System.setProperty("org.lwjgl.opengl.Window.undecorated", "true");
			Display_2.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
			Display_2.create(new PixelFormat().withSamples(8), attribs);
			Display_2.setTitle("Space Game");
			Display_2.setResizable(true);
			
			this.width = WIDTH;
			this.height = HEIGHT;
			this.aspectRatio = (float)WIDTH/(float)HEIGHT;
		} catch (LWJGLException e) {
			e.printStackTrace();
		}
		GL11.glViewport(0,0, WIDTH, HEIGHT);
	}
	public void update(){
		if(Display_2.wasResized()){
			GL11.glViewport(0,0, Display_2.getWidth(), Display_2.getHeight());
		}
		Display_2.update();
	}
	public boolean canRun(){
		return !Display_2.isCloseRequested();
	}
	public void close(){
		Display_2.destroy();
	}
}
