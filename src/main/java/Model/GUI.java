/*
 * A flat textured shape drawn from 2D vertices. The constructor loads its PNG textures and hands
 * the object to the given shader through pushGUI. It then uploads x,y positions and texture
 * coordinates into GPU buffers recorded in a vertex array object. render binds each texture to its
 * own unit, sets objectPosition and any per-element uniforms, and then draws the vertices as
 * non-indexed triangles.
 */
package Model;

import Shader.Shader_2;

import java.io.FileInputStream;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureLoader;

import static org.lwjgl.opengl.GL11.GL_FLOAT;
import static org.lwjgl.opengl.GL11.glDrawArrays;
import static org.lwjgl.opengl.GL15.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15.glBindBuffer;
import static org.lwjgl.opengl.GL15.glBufferData;
import static org.lwjgl.opengl.GL15.glGenBuffers;
import static org.lwjgl.opengl.GL20.glEnableVertexAttribArray;
import static org.lwjgl.opengl.GL20.glGetAttribLocation;
import static org.lwjgl.opengl.GL20.glVertexAttribPointer;
import static org.lwjgl.opengl.GL30.glBindVertexArray;
import static org.lwjgl.opengl.GL30.glGenVertexArrays;

public class GUI {
	private int vaoId;
	private int verticesLength;
	
	public Matrix4f transformationMatrix;
	public Vector3f position;

	public int frontFace=GL11.GL_CCW;
	
	private Shader_2 shader;
	
	private int[] textures;
		
	/**
	 * Parallel arrays: uniformNames[i] is loaded with uniformAnswers[i] in render, and values of
	 * any type other than Vector3f or Float are skipped.
	 */
	public String[] uniformNames; public Object[] uniformAnswers; //Float | Vector3f
	
	private IntBuffer storeDataInIntBuffer(int[] data){
		IntBuffer buffer=BufferUtils.createIntBuffer(data.length);
		buffer.put(data);
		buffer.flip(); //Prepares buffer to be read
		return buffer;
	}
	
	/**
	 * Copies the array into a native buffer; flip sets position 0 and limit to data.length so
	 * glBufferData reads exactly those floats.
	 */
	private FloatBuffer storeDataInFloatBuffer(float[] data){
		FloatBuffer buffer=BufferUtils.createFloatBuffer(data.length);
		buffer.put(data);
		buffer.flip(); //Prepares buffer to be read
		return buffer;
	}
	
	/**
	 * Reads res/<fileName>.png, so "Stars" becomes res/Stars.png; any failure prints the error and
	 * exits the process with status -1, so the return line is only reached with a loaded texture.
	 */
	private int loadTexture(String fileName){
		Texture texture=null;
		try (FileInputStream in=new FileInputStream("res/"+fileName+".png")) {
		    texture=TextureLoader.getTexture("PNG",in);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Tried to load texture "+fileName+".png , didn't work");
			System.exit(-1);
		}
		
		return texture.getTextureID();
	}
	
	public GUI(float[] vertices, float[] textureCoords, String[] texturePaths, String[] uniformNames, Object[] uniformAnswers, Shader_2 shaderProvided){
		// The shader program must declare a "position" attribute; its location is needed before
		// the vertex array is configured.
		int positionAttributeLocation=glGetAttribLocation(shaderProvided.getProgram(),"position");
		
		textures=new int[texturePaths.length];
		for(int i=0; i<texturePaths.length;i++){
			textures[i]=loadTexture(texturePaths[i]);
		}
		
		this.uniformNames=uniformNames;
		this.uniformAnswers=uniformAnswers;
		
		shaderProvided.pushGUI(this);
		shader=shaderProvided;
		
		// Two floats per vertex, so 12 floats give 6 vertices, which is two triangles; an odd
		// length loses the last float to integer division.
		verticesLength=vertices.length/2; //x, y of each vertex
		
		position=new Vector3f();
		transformationMatrix=new Matrix4f();
		transformationMatrix.setIdentity();
		
		// This buffer is still bound to GL_ARRAY_BUFFER when glVertexAttribPointer runs below,
		// which is what ties the position attribute to it inside the vertex array.
		int positionBuffer=glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER,positionBuffer);
		glBufferData(GL_ARRAY_BUFFER,storeDataInFloatBuffer(vertices),GL_STATIC_DRAW);
		
		vaoId=glGenVertexArrays();
		glBindVertexArray(vaoId);
		glEnableVertexAttribArray(positionAttributeLocation);
		glVertexAttribPointer(positionAttributeLocation,2,GL_FLOAT,false,0,0);
		
		// Texture coordinates are recorded into the same vertex array because vaoId is still
		// bound.
		int textureBuffer=glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER,textureBuffer);
		glBufferData(GL_ARRAY_BUFFER,storeDataInFloatBuffer(textureCoords),GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER,textureBuffer);
		int textureAttribLocation=glGetAttribLocation(shader.getProgram(),"textureCoords");
		glVertexAttribPointer(textureAttribLocation,2,GL_FLOAT,false,0,0);
		glEnableVertexAttribArray(textureAttribLocation);
	}
	
	public void render(){
		for(int i=0; i<textures.length; i++){
			// Texture i goes to unit i and sampler "modelTexture"+i, so two textures use
			// modelTexture0 on unit 0 and modelTexture1 on unit 1; the shader must declare those
			// names.
			GL20.glUniform1i(shader.uniformIds.get("modelTexture"+i),i);
			GL13.glActiveTexture(GL13.GL_TEXTURE0+i);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,textures[i]);
		}
		// Any exception while setting objectPosition is caught and ignored, and drawing continues.
		try{
			GL20.glUniform3f(shader.uniformIds.get("objectPosition"),position.x,position.y,position.z);
		}catch(Exception e){
		
		}
		
		for(int i=0; i<uniformNames.length; i++){
			if(uniformAnswers[i] instanceof Vector3f){
				shader.loadVector(uniformNames[i],(Vector3f)uniformAnswers[i]);
			}else if(uniformAnswers[i] instanceof Float){
				shader.loadFloat(uniformNames[i],(float)uniformAnswers[i]);
			}
		}
		
		glBindVertexArray(vaoId);
		// Non-indexed draw of verticesLength vertices, starting at the first vertex in the vertex
		// array.
		glDrawArrays(GL11.GL_TRIANGLES,0,verticesLength);
	}
}
