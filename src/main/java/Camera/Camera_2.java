/*
 * Holds a perspective projection matrix and a view matrix for rendering. The projection is built
 * once in the constructor and again whenever updateProjectionMatrix is called with a new aspect
 * ratio. The view is rebuilt on each update() call from the public rotation and position vectors,
 * which callers set first. Position is used directly as the view translation, so it holds the
 * negated world-space eye position.
 */
package Camera;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;

public class Camera_2 {
	//Stores data about a camera
	public Matrix4f projectionMatrix;
	public Matrix4f viewMatrix;
	private Matrix4f pitch;
	private Matrix4f yaw;
	private Matrix4f roll;
	private Matrix4f totalRotation;
	private Matrix4f translationMatrix;
	public Vector3f position;
	public Vector3f rotation;
	public float fov;
	public float near;
	public float far; 
	//creates matrices according to given parameters
	public Camera_2(float fov, float aspectRatio, float near, float far){
		this.fov = fov;
		this.near = near;
		this.far = far;
		projectionMatrix = new Matrix4f();
		viewMatrix = new Matrix4f();
		viewMatrix.setIdentity();
		translationMatrix = new Matrix4f();
		translationMatrix.setIdentity();
		totalRotation = new Matrix4f();
		rotation = new Vector3f();
		position = new Vector3f();
		pitch = new Matrix4f();
		yaw = new Matrix4f();
		roll = new Matrix4f();
		pitch.setIdentity();
		yaw.setIdentity();
		roll.setIdentity();
		updateProjectionMatrix(aspectRatio);
	}
	//calculates projection matrix according to current parameters
	public void updateProjectionMatrix(float aspectRatio){
		// With fov 90 and aspect 1.5, cot(45°) is 1, so y_scale is 1.5 and x_scale is 1.
		float y_scale = (float)((1f / Math.tan(Math.toRadians(fov / 2f))) * aspectRatio);
		float x_scale = y_scale / aspectRatio;
		float frustum_length = far - near;
		
		projectionMatrix = new Matrix4f();
		
		projectionMatrix.m00 = x_scale;
		projectionMatrix.m11 = y_scale;
		// m22 and m32 map view depth between near and far onto the -1..1 clip range.
		projectionMatrix.m22 = -((far + near) / frustum_length);
		// This entry copies -z into w so that the later divide by w gives the perspective.
		projectionMatrix.m23 = -1;
		projectionMatrix.m32 = -((2 * near * far) / frustum_length);
		projectionMatrix.m33 = 0;
	}
	//calculates view matrix according to current parameters
	public void update(){
		// The matrices are replaced with identity each call, so the angles are absolute radians
		// and not added to the previous frame.
		pitch = new Matrix4f();
		yaw = new Matrix4f();
		roll = new Matrix4f();
		translationMatrix = new Matrix4f();
		Matrix4f.rotate(rotation.x, new Vector3f(1,0,0), pitch, pitch);
		Matrix4f.rotate(rotation.y, new Vector3f(0,1,0), yaw, yaw);
		Matrix4f.rotate(rotation.z, new Vector3f(0,0,1), roll, roll);
		Matrix4f.translate(position, translationMatrix, translationMatrix);
		// The order is pitch·yaw·roll·translation, so the scene is translated first and then
		// rotated about the eye.
		Matrix4f.mul(pitch, yaw, totalRotation); 
		Matrix4f.mul(totalRotation, roll, totalRotation); 
		Matrix4f.mul(totalRotation, translationMatrix, viewMatrix);
	}
}
