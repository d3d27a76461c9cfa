/*
 * The constructor takes a width and height but stores nothing.
 */
package Geometry;

public class Box {
	public Box(float width, float height){
	}
	
	
}
