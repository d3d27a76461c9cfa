package Camera;

import Physics.GraviationalObject;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

public class RayIntersectSphere {
	private static float t1 = 0, t2 = 0;
	
	/**
	 * Returns the index of the nearest hit sphere in GraviationalObject.objectArray, or -1 when no
	 * sphere is hit.
	 */
	public static int ray(Camera_2 camera, Vector2f mousePosition){
		/*
		 *  Calculate a ray for the object picker
		 *  The ray passes from the camera through the objects
		 *  Then all collidling rays are arranged by distance from the camera.
		 *  The shortest one is choosen
		 *  */
		
		//Create a 4 point vector to multiply it by the inverted projection matrix
		Vector4f clipCoords = new Vector4f(mousePosition.x, mousePosition.y,-1 ,1);
		//Inverting the projection matrix
		Matrix4f invertedProjection = Matrix4f.invert(camera.projectionMatrix, null);
		//Multiplying those
		Vector4f eyeCoords = Matrix4f.transform(invertedProjection, clipCoords, null);
		//Making a vector in eye coordinates the ray needs to go through
		eyeCoords = new Vector4f(eyeCoords.x, eyeCoords.y, -1, 0);
		//the same thing with the view matrix
		Matrix4f invertedViewMatrix = Matrix4f.invert(camera.viewMatrix, null);
		Vector4f rayWorld = Matrix4f.transform(invertedViewMatrix, eyeCoords, null);
		Vector3f mouseRay = new Vector3f(rayWorld.x, rayWorld.y, rayWorld.z);
		//normalizing the ray (in case)
		mouseRay.normalise();
		// Only hits nearer than the far plane count. The strict < below keeps the lower index on
		// ties.
		float minDistance = camera.far;
		// t1 and t2 are static and each intersectSphere call overwrites them, so t1 must be read
		// right after a true result.
		t1 = 0; t2 = 0;
		int clickedObject = -1;
		for(int i = 0; i < GraviationalObject.objectArray.size(); i ++){
			// camera.position holds the negated world position, so this vector is ray origin minus
			// sphere centre.
			if(intersectSphere(new Vector3f(-GraviationalObject.objectArray.get(i).position.x - camera.position.x, -GraviationalObject.objectArray.get(i).position.y - camera.position.y, -GraviationalObject.objectArray.get(i).position.z - camera.position.z), mouseRay, GraviationalObject.objectArray.get(i).radius)){
				if(t1 < minDistance){
					minDistance = t1;
					clickedObject = i;
				}
			}
		}
		return clickedObject;
	}
	private static boolean intersectSphere(Vector3f p, Vector3f d, float r){
		/*
		 * It is used in @ray function
		 * p - Position of the object
		 * d - direction of the ray (in attitude of an object)
		 * r - Objects radius
		 * Checks if the ray intersects the sphere
		 * 
		 * The match of result of a function is from 0 to t1 - is a distance to an object at which the ray is still intersecting the sphere
		 * From t1 to t2. If result is negative then the ray doesn't intersect the sphere 
		 * */
		float A = Vector3f.dot(d, d);
		// Solves |p + t*d|^2 = r^2. E.g. d=(0,0,1), p=(0,0,-5), r=1 gives A=1, B=-10, C=24 and
		// dis=4, so t1=4 and t2=6.
		float B = 2 * (Vector3f.dot(d, p));
		float C = Vector3f.dot(p, p) - (r * r);
		float dis = (B * B) - (4 * A * C);
		if(dis < 0){
			return false;
		}else{
			float S = (float)Math.sqrt(dis);
			t1 = (-B - S) / (2 * A);
			t2 = (-B + S) / (2 * A);
			
			// If the camera is inside the sphere, t1 is negative and the sphere is not picked.
			return t1 >= 0;
		}
	}
}
