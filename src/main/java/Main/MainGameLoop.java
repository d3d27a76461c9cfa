/*
 * Sets up a 1920x1080 window, compiles the shader programs, builds a sky box, a camera, a star and
 * an earth-like body with an atmosphere shell, and then runs the frame loop until the display
 * stops running. The atmospheric-scattering constants are written once into the ground and
 * atmosphere programs before the loop. Each frame after that uploads only the camera-dependent
 * values. Each iteration measures elapsed time, reacts to resizing, moves the follow camera and
 * reads the keyboard and mouse. It then draws the scene, the star and the GUI in that order. The
 * static fields hold the frame time and the mouse state, which must survive from one iteration to
 * the next.
 */
package Main;

import Camera.Camera_2;
import Camera.RayIntersectSphere;
import Camera.ThirdPersonCamera;

import Display.DisplayManager;

import Geometry.Icosphere;

import Model.Model_2;
import Model.Rectangle;

import Physics.GraviationalObject;
import Physics.Gravity;

import Renderer.Renderer_2;

import Shader.Shader_2;

import Space.Star;

import java.math.BigDecimal;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class MainGameLoop {
	/**
	 * Seconds since the previous iteration, rewritten at the top of every iteration and public so
	 * other classes can scale per-frame changes by it.
	 */
	public static float delta_time;
	public static float calculationSpeed=1;
	public static float scale=1000;//KM
	
	/**
	 * Mouse button 0 state from the previous frame, the time of the last release, and the object
	 * under the cursor at that release; together they detect a double click across frames.
	 */
	private static boolean previousMouseInput=false;
	private static long mouseUpTime=0;
	private static int mouseUpObject=-1;
	
	public static void main(String args[]){
		DisplayManager display=new DisplayManager(1920,1080);
		
		Shader_2 skyShader=new Shader_2("src/Shader/skyBoxShader.vs.glsl","src/Shader/skyBoxShader.fs.glsl",new String[]{"modelTexture0"},false);
		new Shader_2("src/Shader/mainShader.vs.glsl","src/Shader/mainShader.fs.glsl",new String[]{"modelTexture0","objectPosition"},false);
		
		Shader_2 atmosphereShader=new Shader_2("src/Shader/atmosphereShader.vs.glsl","src/Shader/atmosphereShader.fs.glsl",
				     new String[]{"objectPosition","v3LightPos","cameraPosition","v3InvWavelength","fCameraHeight","fCameraHeight2","fOuterRadius","fOuterRadius2","fInnerRadius","fInnerRadius2","fKrESun","fKmESun","fKr4PI","fKm4PI","fScale","fScaleDepth","fScaleOverScaleDepth","g","g2"},
		                 false);
		Shader_2 atmosphericGroundShader=new Shader_2("src/Shader/atmosphericGroundShader.vs.glsl","src/Shader/atmosphericGroundShader.fs.glsl",
				new String[]{"objectPosition","v3LightPos","cameraPosition","v3InvWavelength","fCameraHeight","fCameraHeight2","fOuterRadius","fOuterRadius2","fInnerRadius","fInnerRadius2","fKrESun","fKmESun","fKr4PI","fKm4PI","fScale","fScaleDepth","fScaleOverScaleDepth","modelTexture0","modelTexture1"},
                false);
		
		Shader_2 rectangleShaders=new Shader_2("src/Shader/rectangleShader.vs.glsl","src/Shader/rectangleShader.fs.glsl",new String[]{"objectPosition","color","alpha","aspectRatio"},true);
		new Shader_2("src/Shader/textShader.vs.glsl","src/Shader/textShader.fs.glsl",new String[]{"objectPosition","color","modelTexture0"},true);
		
		// OpenGL uniform writes go to the program currently in use, so each block of loads below
		// is preceded by glUseProgram for the shader it targets.
		GL20.glUseProgram(rectangleShaders.getProgram());
		rectangleShaders.loadFloat("aspectRatio",((float)Display.getWidth())/Display.getHeight());
		
		Icosphere geometry=new Icosphere(0,0.9e9f);
		Model_2 skyBox=new Model_2(geometry.vertices,geometry.indices,geometry.normals,geometry.uv,new String[]{"Stars"},skyShader);
		skyBox.frontFace=GL11.GL_CW;
		
		Camera_2 camera=new Camera_2(75,display.aspectRatio,0.000001f,1e9f);
		Star star=new Star(695510f,5778f,1e30,camera);
		Star.update();
		
		GraviationalObject earth=new GraviationalObject(5,63710f,new String[]{"Earth"},1e23,atmosphericGroundShader);
		earth.positionZ=new BigDecimal(1.73e8);
		earth.update();
		
		//Atmosphere set up
		float Kr=0.0025f, Km=0.0010f, ESun=20.0f, g=-0.95f, innerRadius=earth.radius, outerRadius=earth.radius+1000, scaleDepth=0.25f, PI=(float)Math.PI;
		Vector3f waveLength=new Vector3f(0.65f,0.57f,0.475f);
		
		GL20.glUseProgram(atmosphericGroundShader.getProgram());
		atmosphericGroundShader.loadVector("v3LightPos",new Vector3f(0,0,-100)); //TODO change last component to star position
	    // Each channel is 1/λ⁴; for example 0.65⁴ ≈ 0.1785, so the red component is about 5.60,
	    // and the shorter blue wavelength gives the largest value.
	    atmosphericGroundShader.loadVector("v3InvWavelength",new Vector3f(1/(float)Math.pow(waveLength.x,4),1/(float)Math.pow(waveLength.y,4),1/(float)Math.pow(waveLength.z, 4)));
		atmosphericGroundShader.loadFloat("fInnerRadius",innerRadius);
		atmosphericGroundShader.loadFloat("fInnerRadius2",innerRadius*innerRadius);
		atmosphericGroundShader.loadFloat("fOuterRadius",outerRadius);
		atmosphericGroundShader.loadFloat("fOuterRadius2",outerRadius*outerRadius);
		atmosphericGroundShader.loadFloat("fKrESun",Kr*ESun);
		atmosphericGroundShader.loadFloat("fKmESun",Km*ESun);
	    atmosphericGroundShader.loadFloat("fKr4PI",Kr*4*PI);
	    atmosphericGroundShader.loadFloat("fKm4PI",Km*4*PI);
	    // Because outerRadius is innerRadius+1000, fScale is 1/1000 = 0.001 and
	    // fScaleOverScaleDepth is 0.001/0.25 = 0.004.
	    atmosphericGroundShader.loadFloat("fScale",1/(outerRadius-innerRadius));
	    atmosphericGroundShader.loadFloat("fScaleDepth",scaleDepth);
	    atmosphericGroundShader.loadFloat("fScaleOverScaleDepth",1/(outerRadius-innerRadius)/scaleDepth);
		
		geometry=new Icosphere(6,outerRadius);
		Model_2 atmosphere=new Model_2(geometry.vertices,geometry.indices,geometry.normals,geometry.uv,new String[]{},atmosphereShader);
		// Model_2.render passes this to glFrontFace, so clockwise triangles count as front-facing
		// when the atmosphere is drawn.
		atmosphere.frontFace=GL11.GL_CW;
		
		GL20.glUseProgram(atmosphereShader.getProgram());
		atmosphereShader.loadVector("v3LightPos",new Vector3f(0,0,-100)); //TODO change last component to star position
	    atmosphereShader.loadVector("v3InvWavelength",new Vector3f(1/(float)Math.pow(waveLength.x,4),1/(float)Math.pow(waveLength.y,4),1/(float)Math.pow(waveLength.z, 4)));
		atmosphereShader.loadFloat("fInnerRadius",innerRadius);
		atmosphereShader.loadFloat("fInnerRadius2",innerRadius*innerRadius);
		atmosphereShader.loadFloat("fOuterRadius",outerRadius);
		atmosphereShader.loadFloat("fOuterRadius2",outerRadius*outerRadius);
		atmosphereShader.loadFloat("fKrESun",Kr*ESun);
		atmosphereShader.loadFloat("fKmESun",Km*ESun);
	    atmosphereShader.loadFloat("fKr4PI",Kr*4*PI);
	    atmosphereShader.loadFloat("fKm4PI",Km*4*PI);
	    atmosphereShader.loadFloat("fScale",1/(outerRadius-innerRadius));
	    atmosphereShader.loadFloat("fScaleDepth",scaleDepth);
	    atmosphereShader.loadFloat("fScaleOverScaleDepth",1/(outerRadius-innerRadius)/scaleDepth);
	    atmosphereShader.loadFloat("g",g);
	    atmosphereShader.loadFloat("g2",g*g);
		
		ThirdPersonCamera cameraHelper=new ThirdPersonCamera(camera);
		cameraHelper.switchObject(GraviationalObject.objectArray.get(1));
	
		Renderer_2 renderer=new Renderer_2();
	    
		// Taken before the loop, so the first delta_time covers the work done between here and the
		// first iteration.
		long last_time=System.nanoTime();

		Gravity.update();
	    while(display.canRun()){
	    	long time=System.nanoTime();
	    	// Nanoseconds converted to seconds; a 16,666,667 ns gap gives about 0.0167.
	    	delta_time=(time-last_time)/1e9f;
			
	    	if(Display.wasResized()){
	    		camera.updateProjectionMatrix(((float)Display.getWidth())/Display.getHeight());
	    	}
	    	
	    	cameraHelper.update();
	    	
	    	// The same offset is built twice: its components give the Euclidean length here (for
	    	// example (3,4,0) gives 5), and the vector itself is uploaded as cameraPosition below.
	    	float xDistance=-camera.position.x-earth.position.x;
	    	float yDistance=-camera.position.y-earth.position.y;
	    	float zDistance=-camera.position.z-earth.position.z;
	    	float distance=(float)Math.sqrt(xDistance*xDistance+yDistance*yDistance+zDistance*zDistance);
	    	Vector3f position=new Vector3f(-camera.position.x-earth.position.x,-camera.position.y-earth.position.y,-camera.position.z-earth.position.z);
	    	GL20.glUseProgram(atmosphericGroundShader.getProgram());
	    	atmosphericGroundShader.loadVector("cameraPosition",position);
	    	// Both programs get the height and its square every frame, because the camera moves
	    	// while the other scattering constants stay fixed.
	    	atmosphericGroundShader.loadFloat("fCameraHeight",distance);
			atmosphericGroundShader.loadFloat("fCameraHeight2",distance*distance);
			GL20.glUseProgram(atmosphereShader.getProgram());
			atmosphereShader.loadVector("cameraPosition",position);
	    	atmosphereShader.loadFloat("fCameraHeight",distance);
			atmosphereShader.loadFloat("fCameraHeight2",distance*distance);
			
			// Keeps the atmosphere shell's position equal to the earth's, which Model_2.render
			// uploads as objectPosition.
			atmosphere.position.set(earth.position);
			
			// Temperature changes by 2000 per second of held key; holding '=' for 0.5 s adds 1000,
			// and holding both keys cancels out.
			if(Keyboard.isKeyDown(Keyboard.KEY_EQUALS)){
				star.temperature=star.temperature+2000*delta_time;
			}
			if(Keyboard.isKeyDown(Keyboard.KEY_MINUS)){
				star.temperature=star.temperature-2000*delta_time;
			}
			
	    	//Mouse Stuff
			float x=(2f*Mouse.getX())/Display.getWidth()-1f;
			// Maps pixel coordinates to the range -1..1 for the picking ray; with a width of 1920,
			// a cursor x of 1440 gives 2*1440/1920-1 = 0.5.
			float y=(2f*Mouse.getY())/Display.getHeight()-1f;
			// A result of -1 means no object was hit; the click logic below never switches on -1.
			int objectId=RayIntersectSphere.ray(camera, new Vector2f(x,y));
			// True only on the frame the button is released, since it was down on the previous
			// frame.
			if(!Mouse.isButtonDown(0)&&previousMouseInput){
				// A second release within 250 ms on the same object switches the camera target.
				// Example: a release on object 2 at 1000 ms and another on object 2 at 1200 ms
				// passes because 1000+250 > 1200.
				if(mouseUpTime+250>System.currentTimeMillis()&&objectId!=-1&&mouseUpObject==objectId){
					cameraHelper.switchObject(GraviationalObject.objectArray.get(objectId));
				}
				// Updated on every release, so each release is compared only with the one just
				// before it.
				mouseUpTime=System.currentTimeMillis();
				mouseUpObject=objectId;
			}
			// Stored after the check so that the next frame compares against this frame's button
			// state.
			previousMouseInput=Mouse.isButtonDown(0);
	    	
			//Other Stuff
	    	Rectangle.update();
	    	
			//Rendering
	    	renderer.render(camera);
			// The GUI pass runs after both the scene and the star pass in each frame.
			Star.render(camera);
	    	renderer.renderGUI();
	    	
			display.update();
			// Set only at the end, so the next delta_time includes this frame's rendering and
			// display update.
			last_time=time;
	    }
	    
	    display.close();
	}
}
