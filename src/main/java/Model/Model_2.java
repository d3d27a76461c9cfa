/*
 * An indexed 3D mesh with its own textures and transform. The constructor loads mip-mapped PNG
 * textures and uploads positions, triangle indices, normals and texture coordinates into buffers
 * recorded in a vertex array object. Only after that does it register the mesh with its shader
 * through pushModel. update rebuilds transformationMatrix from position and rotation, so it must
 * run after those fields change for render to see them. render uploads the matrix, textures and
 * objectPosition, sets the winding order, and draws the indexed triangles.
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
import static org.lwjgl.opengl.GL11.GL_LINEAR_MIPMAP_NEAREST;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER;
import static org.lwjgl.opengl.GL11.glTexParameterf;
import static org.lwjgl.opengl.GL11.glTexParameteri;
import static org.lwjgl.opengl.GL14.GL_TEXTURE_LOD_BIAS;
import static org.lwjgl.opengl.GL15.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15.GL_ELEMENT_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15.glBindBuffer;
import static org.lwjgl.opengl.GL15.glBufferData;
import static org.lwjgl.opengl.GL15.glGenBuffers;
import static org.lwjgl.opengl.GL20.glEnableVertexAttribArray;
import static org.lwjgl.opengl.GL20.glGetAttribLocation;
import static org.lwjgl.opengl.GL20.glVertexAttribPointer;
import static org.lwjgl.opengl.GL30.glBindVertexArray;
import static org.lwjgl.opengl.GL30.glGenVertexArrays;
import static org.lwjgl.opengl.GL30.glGenerateMipmap;

public class Model_2 {
	private int vaoId;
	private int indicesBuffer; private int indicesLength;
	
	/**
	 * Intermediate matrices for update; pitch, yaw and roll are replaced with fresh ones on every
	 * call.
	 */
	private Matrix4f pitch,yaw,roll,totalRotation;
	private Matrix4f translationMatrix;
	public  Matrix4f transformationMatrix;
	
	//X,Y,Z
	public Vector3f position,rotation,velocity;
    
	public boolean visible=true;
	
	/**
	 * Passed to glFrontFace on every render; GL_CW makes clockwise triangles front-facing for this
	 * model only.
	 */
	public int frontFace=GL11.GL_CCW;
	
	private Shader_2 shader;
	
	private int[] textures;
	
	private IntBuffer storeDataInIntBuffer(int[] data){
		IntBuffer buffer=BufferUtils.createIntBuffer(data.length);
		buffer.put(data);
		buffer.flip(); //Prepares buffer to be read
		return buffer;
	}
	
	private FloatBuffer storeDataInFloatBuffer(float[] data){
		FloatBuffer buffer=BufferUtils.createFloatBuffer(data.length);
		buffer.put(data);
		buffer.flip(); //Prepares buffer to be read
		return buffer;
	}
	
	private int loadTexture(String fileName){
		Texture texture=null;
		try (FileInputStream in=new FileInputStream("res/"+fileName+".png")) {
		    texture=TextureLoader.getTexture("PNG",in);
		    
		    // Mipmaps are built for the texture bound to GL_TEXTURE_2D at this point. The negative
		    // LOD bias makes sampling favour higher-resolution mip levels.
		    glGenerateMipmap(GL_TEXTURE_2D); 
		    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_NEAREST);
		    glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_LOD_BIAS,-0.6f);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Tried to load texture "+fileName+".png , didn't work");
			System.exit(-1);
		}
		
		// Reached only after a successful load, because any failure above exits the process.
		return texture.getTextureID();
	}
	
	public Model_2(float[] vertices, int[] indices, float[] normals, float[] textureCoords, String[] texturePaths, Shader_2 shaderProvided){
		int positionAttributeLocation=glGetAttribLocation(shaderProvided.getProgram(),"position");
		
		textures=new int[texturePaths.length];
		for(int i=0; i<texturePaths.length;i++){
			textures[i]=loadTexture(texturePaths[i]);
		}
		
		shader=shaderProvided;
		
		// Number of indices passed to glDrawElements; 60 indices draw 20 triangles.
		indicesLength=indices.length;
		
		position=new Vector3f();
		rotation=new Vector3f();
		velocity=new Vector3f();
		
		pitch=new Matrix4f();
        yaw=new Matrix4f();
        roll=new Matrix4f();
        totalRotation=new Matrix4f();
      	// A new LWJGL Matrix4f is the identity, so render draws the mesh untransformed until
      	// update is first called.
      	transformationMatrix=new Matrix4f();
		
		int positionBuffer=glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER,positionBuffer);
		glBufferData(GL_ARRAY_BUFFER,storeDataInFloatBuffer(vertices),GL_STATIC_DRAW);
		
		// The position buffer is still bound when the attribute pointer is set, so the vertex
		// array captures it with three floats per vertex.
		vaoId=glGenVertexArrays();
		glBindVertexArray(vaoId);
		glEnableVertexAttribArray(positionAttributeLocation);
		glVertexAttribPointer(positionAttributeLocation,3,GL_FLOAT,false,0,0);
		
		// Binding the element buffer while the vertex array is bound stores it in that vertex
		// array; render also binds it again before drawing.
		indicesBuffer=glGenBuffers();
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER,indicesBuffer);
		glBufferData(GL_ELEMENT_ARRAY_BUFFER,storeDataInIntBuffer(indices),GL_STATIC_DRAW);
		
		int normalBuffer=glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER,normalBuffer);
		glBufferData(GL_ARRAY_BUFFER,storeDataInFloatBuffer(normals),GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER,normalBuffer);
		int normalAttribLocation=glGetAttribLocation(shader.getProgram(),"normals");
		glVertexAttribPointer(normalAttribLocation,3,GL_FLOAT,false,0,0);
		glEnableVertexAttribArray(normalAttribLocation);
		
		int textureBuffer=glGenBuffers();
		glBindBuffer(GL_ARRAY_BUFFER,textureBuffer);
		glBufferData(GL_ARRAY_BUFFER,storeDataInFloatBuffer(textureCoords),GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER,textureBuffer);
		int textureAttribLocation=glGetAttribLocation(shader.getProgram(),"textureCoords");
		glVertexAttribPointer(textureAttribLocation,2,GL_FLOAT,false,0,0);
		glEnableVertexAttribArray(textureAttribLocation);
		
		// Registered only after all GPU buffers and attributes exist.
		shader.pushModel(this);
	}
	
	//Updates the matrix that makes the model move
	public void update(){
		// Starting from fresh identity matrices stops rotations from stacking onto the previous
		// call's result; without this each call would rotate further.
		pitch=new Matrix4f();
        yaw=new Matrix4f();
        roll=new Matrix4f();
        translationMatrix=new Matrix4f();
		
        // LWJGL rotate takes radians.
        Matrix4f.rotate(rotation.x,new Vector3f(1,0,0),pitch,pitch);
        Matrix4f.rotate(rotation.y,new Vector3f(0,1,0),yaw,yaw);
        Matrix4f.rotate(rotation.z,new Vector3f(0,0,1),roll,roll);
        Matrix4f.translate(position,translationMatrix,translationMatrix);
		
        // The result is T·Rx·Ry·Rz, so a vertex is rolled first, then yawed, then pitched, and
        // finally translated. For example, with rotation.y = π/2 and position (10,0,0), the point
        // (1,0,0) becomes (0,0,-1) and then (10,0,-1).
        Matrix4f.mul(pitch,yaw,totalRotation);
        Matrix4f.mul(totalRotation,roll,totalRotation);
        Matrix4f.mul(translationMatrix,totalRotation,transformationMatrix);
	}
	
	public void render(){//TODO Needs to change according to shader
		// The transform is uploaded before the textures and position, using the matrix uniform
		// location that the shader holds.
		shader.loadMatrix(shader.transformationUniformMatrixId,transformationMatrix);
		for(int i=0; i<textures.length; i++){
			GL20.glUniform1i(shader.uniformIds.get("modelTexture"+i),i);
			GL13.glActiveTexture(GL13.GL_TEXTURE0+i);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D,textures[i]);
		}
		try{
			GL20.glUniform3f(shader.uniformIds.get("objectPosition"),position.x,position.y,position.z);
		}catch(Exception e){
		
		}
		
		// glFrontFace is global OpenGL state, so each model sets its own winding; otherwise a
		// clockwise model would leave clockwise winding in force for the next draw.
		GL11.glFrontFace(frontFace);
		
		glBindVertexArray(vaoId);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER,indicesBuffer);
		// Draws indicesLength unsigned-int indices from offset 0 of the element buffer bound
		// above.
		GL11.glDrawElements(GL11.GL_TRIANGLES,indicesLength,GL11.GL_UNSIGNED_INT,0);
	}
}
