/*
 * Builds a sphere from the six faces of a cube. Each face is a size × size grid of points spread
 * over a unit cube face, normalised onto the unit sphere and scaled by radius. Each face becomes
 * its own Model_2, and each texture name gets the face number appended. The vertex, normal, UV and
 * index arrays are allocated once and refilled for every face before its Model_2 is built.
 */
package Geometry;

import Model.Model_2;

import Shader.Shader_2;

import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class CubeSphere {
	
	private float[] vertices;
	private int[] indices;
	private float[] normals;
	private float[] textureCoords;
	public Model_2[] objects;
	
	public CubeSphere(int size, float radius, String[] textures, Shader_2 shader){
		// size must be at least 2, because the grid steps divide by size - 1.
		vertices = new float[size * size * 3];
		indices = new int[(size - 1) * (size - 1) * 6];
		normals = new float[size * size * 3];
		textureCoords = new float[size * size * 2];
		
		objects = new Model_2[6];
		
		Vector3f localUp = new Vector3f(0,0,0);
		for(int n = 0; n < 6; n ++){
			switch(n){
			case 0:
				localUp = new Vector3f(1,0,0);
				break;
			case 1:
				localUp = new Vector3f(0,1,0);
				break;
			case 2:
				localUp = new Vector3f(0,0,1);
				break;
			case 3:
				localUp = new Vector3f(-1,0,0);
				break;
			case 4:
				localUp = new Vector3f(0,-1,0);
				break;
			case 5:
				localUp = new Vector3f(0,0,-1);
				break;
			}
			//Find two another axis of any of the 6 planes (surfaces)
			Vector3f axisA = new Vector3f(localUp.y, localUp.z, localUp.x);
			// axisB is the cross product localUp × axisA. For localUp (1,0,0), axisA is (0,0,1)
			// and axisB is (0,-1,0).
			Vector3f axisB = new Vector3f(0,0,0);
			axisB.x = localUp.y * axisA.z - localUp.z * axisA.y;
			axisB.y = localUp.z * axisA.x - localUp.x * axisA.z;
			axisB.z = localUp.x * axisA.y - localUp.y * axisA.x;
			
			for(int x = 0; x < size; x++){
				for(int z = 0; z < size; z++){
					//x and z cycle through the vertices of the current surface
					//And now I shall find the location of current vertex on the sqaure/cube 
					int selector = (x + z * size) * 3;
					Vector2f percent = new Vector2f(x,z);
					// percent runs from 0 to 1 across the grid, and (percent - 0.5) × 2 below maps
					// it onto -1..1 along each face axis.
					percent.x /= (size - 1);
					percent.y /= (size - 1);
					Vector3f l1 = new Vector3f();
					l1.x = (percent.x - 0.5f) * 2 * axisA.x;
					l1.y = (percent.x - 0.5f) * 2 * axisA.y;
					l1.z = (percent.x - 0.5f) * 2 * axisA.z;
					Vector3f l2 = new Vector3f();
					l2.x = (percent.y - 0.5f) * 2 * axisB.x;
					l2.y = (percent.y - 0.5f) * 2 * axisB.y;
					l2.z = (percent.y - 0.5f) * 2 * axisB.z;
					//pointOnUnitCube stores position of the vertex on the cube
					Vector3f pointOnUnitCube = new Vector3f(localUp.x + l1.x + l2.x, localUp.y + l1.y + l2.y, localUp.z + l1.z + l2.z);
					//vPosition stores position of the vertex on the sphere
					Vector3f vPosition = new Vector3f(pointOnUnitCube.x, pointOnUnitCube.y, pointOnUnitCube.z);
					// Normalising the cube point pushes it onto the unit sphere, which gives the
					// rounded shape.
					vPosition.normalise();
					vertices[selector] = vPosition.x * radius;
					vertices[selector + 1] = vPosition.y * radius;
					vertices[selector + 2] = vPosition.z * radius;
					// On a sphere centred at the origin the unit position is also the surface
					// normal.
					normals[selector] = vPosition.x;
					normals[selector + 1] = vPosition.y;
					normals[selector + 2] = vPosition.z;
					// U comes from z and V from x, so the texture is transposed relative to the
					// vertex loop.
					textureCoords[(x + z * size) * 2] = (float)z / (size - 1);
					textureCoords[(x + z * size) * 2 + 1] = (float)x / (size - 1);
				}
			}
			//Indices
			int pointer = 0;
			for(int x = 0; x < size - 1; x++){
				for(int z = 0; z < size - 1; z++){
					int selector = x + z * size;
					// Each grid cell becomes two triangles. With size 3, the cell at x=0, z=0
					// gives (3,4,1) and (3,1,0).
					indices[pointer] = selector + size;
					indices[pointer + 1] = selector + 1 + size;
					indices[pointer + 2] = selector + 1;
					indices[pointer + 3] = selector + size;
					indices[pointer + 4] = selector + 1;
					indices[pointer + 5] = selector;
					pointer += 6;
				}
			}
			// Texture names are suffixed with the face index, so "rock" becomes "rock0" through
			// "rock5".
			String[] tempTextures = new String[textures.length];
			for(int i = 0; i < tempTextures.length; i ++){
				tempTextures[i] = textures[i] + n;
			}
			objects[n] = new Model_2(vertices, indices, normals, textureCoords, tempTextures, shader);
		}
	}
}
