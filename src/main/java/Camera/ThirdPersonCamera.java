/*
 * Orbits a Camera_2 around a chosen GraviationalObject, or around the origin when none is set.
 * Each update() first turns the mouse wheel into a target distance and left-drag motion into
 * target angles. It then eases the actual distance and the camera rotation toward those targets at
 * a rate of 10 × delta_time per frame, capped at 1. Finally it places the camera on a sphere of
 * that distance around the object.
 */
package Camera;

import Main.MainGameLoop;

import Physics.GraviationalObject;

import org.lwjgl.input.Mouse;
import org.lwjgl.util.vector.Vector3f;

public class ThirdPersonCamera {

	private Camera_2 camera;
	private GraviationalObject object;
	/**
	 * This is the target rotation set by dragging, and camera.rotation eases toward it.
	 */
	public Vector3f rotation = new Vector3f();
	public float distanceFromObject;
	/**
	 * This is the zoom target that distanceFromObject eases toward.
	 */
	public float distanceFromObjectHold; 
	
	public ThirdPersonCamera(Camera_2 camera){
		this.camera = camera;
		this.object = null;
		this.distanceFromObject = 5;
		this.distanceFromObjectHold = distanceFromObject;
	}
	
	private void calculatePitchAndYaw(){
		if(Mouse.isButtonDown(0)){
		    float PI_2 = (float)Math.PI / 2f;
		    // The scale is 1/200 radian per pixel, so a 200-pixel drag turns the camera by 1
		    // radian.
		    float dx = Mouse.getDX() * (1f / 200f);
		    float dy = -Mouse.getDY() * (1f / 200f);
		    
		    rotation.x += dy;
			rotation.y += dx;
			// Pitch is clamped to ±π/2 so the orbit cannot pass over the poles.
			rotation.x = Math.max(-PI_2, Math.min(PI_2, rotation.x));
		}
	}
	
	private void calculateNewPosition(){
		Vector3f nPos;
		if(this.object == null){
			nPos = new Vector3f(0, 0, 0);
		}else{
			// The target is negated because Camera_2 uses position as a view translation.
			nPos = new Vector3f(-object.position.x, -object.position.y, -object.position.z);
		}
		this.camera.position.set(nPos);
		// The smoothed camera.rotation is used here, not the target, so the position follows the
		// eased angles.
		float horizontalDistance = (float) (distanceFromObject * Math.cos(-camera.rotation.x));
		float verticalDistance = (float) (distanceFromObject * Math.sin(-camera.rotation.x));
		float offsetX = (float) (horizontalDistance * Math.sin(-camera.rotation.y));
		float offsetZ = (float) (horizontalDistance * Math.cos(-camera.rotation.y));
		this.camera.position.x += -offsetX;
		this.camera.position.z += -offsetZ;
		this.camera.position.y += verticalDistance;
	}
	
	private Vector3f Lerp(Vector3f a, Vector3f b, float x){
		float x1 =  (x * (b.x - a.x)) + a.x;
		float y =   (x * (b.y - a.y)) + a.y;
		float z = (x * (b.z - a.z)) + a.z;
		return new Vector3f(x1, y, z);
	}
	
	private float Lerp(float a, float b, float x){
		return (b - a) * x + a; 
	}
	
	private void calculateZoom(){
		float radius;
		if(this.object == null){
			radius = 0;
		}else{
			radius = this.object.radius;
		}
		// The step scales with the current distance. A wheel delta of 120 at distance 10 with
		// radius 0 gives 1.2, so the target drops to 8.8.
		float zoomLevel = Mouse.getDWheel() * (distanceFromObjectHold - radius / 100f) * 0.001f;
		this.distanceFromObjectHold -= zoomLevel;
	}
	
	public void switchObject(GraviationalObject object){
		// Switching resets both distances to 5 radii only when the object actually changes.
		if(object != this.object){
			this.object = object;
			this.distanceFromObject = object.radius * 5f;
			this.distanceFromObjectHold = object.radius * 5f;
		}
	}
	
	public void update(){
		calculateZoom();
		// At delta_time 0.016 the factor is 0.16, so a distance of 5 aiming at 10 becomes 5.8.
		this.distanceFromObject = Lerp(this.distanceFromObject, this.distanceFromObjectHold, Math.min(1f, 10f * MainGameLoop.delta_time));
		calculatePitchAndYaw();
		this.camera.rotation.set(Lerp(camera.rotation, rotation, Math.min(1f, 10f * MainGameLoop.delta_time)));
		// Position is computed last because it depends on the distance and rotation just updated.
		calculateNewPosition();
	}

}
