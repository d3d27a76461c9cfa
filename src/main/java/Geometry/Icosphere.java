/*
 * Builds an icosphere mesh of a given radius. It starts from the 12 vertices and 20 triangles of a
 * regular icosahedron. Each recursion level splits every triangle into four, using edge midpoints
 * that are cached so that triangles sharing an edge reuse one vertex. Every vertex passes through
 * addVertex, which puts it on the sphere and records its unit normal. The results are flattened
 * into the public vertices, normals, indices and uv arrays, with 20·4ⁿ triangles and 10·4ⁿ+2
 * vertices (level 1 gives 80 and 42).
 */
package Geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

public class Icosphere {
	
	/**
	 * This is the golden ratio, about 1.618, which sets the icosahedron's corner coordinates.
	 */
	private static float t = (float) ((1 + Math.sqrt(5)) / 2);
	
    private List<Vector3f> verticesArray = new ArrayList<Vector3f>();
    private List<Integer> facesArray = new ArrayList<Integer>();
    private List<Float> normalArray = new ArrayList<Float>();

    /**
     * The map goes from an edge key of two vertex indices to the index of that edge's midpoint
     * vertex.
     */
    private Map<Long, Integer> middlePointIndexCache = new HashMap<Long, Integer>();

    private static final Vector3f[] ico_vertices = new Vector3f[]{
    	new Vector3f(-1,  t,  0),

            new Vector3f( 1,  t,  0),

            new Vector3f(-1, -t,  0),

            new Vector3f( 1, -t,  0),



            new Vector3f( 0, -1,  t),

            new Vector3f( 0,  1,  t),

            new Vector3f( 0, -1, -t),

            new Vector3f( 0,  1, -t),



            new Vector3f( t,  0, -1),

            new Vector3f( t,  0,  1),

            new Vector3f(-t,  0, -1),

            new Vector3f(-t,  0,  1)

    };

    /**
     * The 20 base triangles are listed as triples of indices into ico_vertices.
     */
    public static final int[] ico_indices = new int[]{

            0,11,5,
            0,5,1,
            0,1,7,
            0,7,10,
            0,10,11,

            1,5,9,
            5,11,4,
            11,10,2,
            10,7,6,
            7,1,8,

            3,9,4,
            3,4,2,
            3,2,6,
            3,6,8,
            3,8,9,

            4,9,5,
            2,4,11,
            6,2,10,
            8,6,7,
            9,8,1
    };

    public float[] vertices;
    public float[] normals;
    public int[] indices;
    public float[] uv;
    
    private float radius;
    private int index;

    /**
     * index is reset so that addVertex hands out indices from 0 in insertion order.
     */
    public Icosphere(int recursionLevel, float radius) {
    	this.radius = radius;
        index = 0;

        for (int i = 0; i < ico_vertices.length; ++i) {
            addVertex(ico_vertices[i]);
        }
        //FOR EVERY OF 20 SURFACES OF A BASIC 12 VERTEX ICOSPHERE
        for(int i = 0; i < ico_indices.length; i ++){
        	facesArray.add(ico_indices[i]);
        }
        
        // Each pass replaces facesArray with four times as many triangles. The vertex lists only
        // grow.
        for (int i = 0; i < recursionLevel; i++) {

            List<Integer> faces2 = new ArrayList<Integer>();
            for (int j = 0; j < facesArray.size(); j += 3) {

                // replace triangle by 4 triangles

                int v1 = facesArray.get(j + 0);

                int v2 = facesArray.get(j + 1);

                int v3 = facesArray.get(j + 2);

                // Shared edges hit the cache, so neighbouring triangles get the same midpoint
                // index.
                int a = getMiddlePoint(v1, v2);

                int b = getMiddlePoint(v2, v3);

                int c = getMiddlePoint(v3, v1);



                // The three corner triangles and the centre triangle keep the parent triangle's
                // winding order.
                faces2.add(v1);

                faces2.add(a);

                faces2.add(c);



                faces2.add(v2);

                faces2.add(b);

                faces2.add(a);



                faces2.add(v3);

                faces2.add(c);

                faces2.add(b);



                faces2.add(a);

                faces2.add(b);

                faces2.add(c);

            }
            
            facesArray = faces2;

        }

        // Vertices are flattened into x, y, z triples in the order addVertex assigned their
        // indices.
        vertices = new float[verticesArray.size() * 3];
        for(int i = 0; i < verticesArray.size(); i++){
        	vertices[i * 3] = verticesArray.get(i).x;

        	vertices[i * 3 + 1] = verticesArray.get(i).y;

        	vertices[i * 3 + 2] = verticesArray.get(i).z;
        }
        
        // This local array shadows the field. It only exists to feed getUV.
        Vector3f[] vertices = new Vector3f[verticesArray.size()];

        for(int i = 0; i < verticesArray.size(); i++){
        	vertices[i] = verticesArray.get(i);
        }

        normals = new float[normalArray.size()];
        
        for(int i = 0; i < normalArray.size(); i++){
        	normals[i] = normalArray.get(i);
        }
        
        indices = new int[facesArray.size()];

        for(int i = 0; i < indices.length; i++){

         indices[i] = facesArray.get(i);

        }

        // UVs are computed per vertex, so they stay parallel to vertices and normals.
        Vector2f[] texArray = getUV(vertices);

        uv = new float[texArray.length * 2];

        for(int i = 0; i < texArray.length; i++){
        	uv[i * 2] =  texArray[i].x;
        	uv[i * 2 + 1] = texArray[i].y;
        }



    }

    

    /**
     * The point is normalised to unit length and stored as the normal, then scaled by radius and
     * stored as the vertex. The next sequential index is returned.
     */
    private int addVertex(Vector3f p){

        float length = (float) Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);

        p.x /= length;

        p.y /= length;

        p.z /= length;
        
        // normalArray gets three floats per vertex in the same order as verticesArray.
        normalArray.add(p.x);
        normalArray.add(p.y);
        normalArray.add(p.z);

        // The vector is scaled in place, and that same object is what gets stored in
        // verticesArray.
        p.x *= radius;

        p.y *= radius;

        p.z *= radius;



        verticesArray.add(p);

        return index++;

    }



    /**
     * Returns the index of the vertex halfway along edge p1–p2, creating it only the first time
     * that edge is seen.
     */
    private int getMiddlePoint(int p1, int p2) {

        // first check if we have it already

        boolean firstIsSmaller = p1 < p2;

        long smallerIndex = firstIsSmaller ? p1 : p2;

        long greaterIndex = firstIsSmaller ? p2 : p1;

        // The smaller index goes in the high 32 bits, so (3,7) and (7,3) give the same key, 3·2³²
        // + 7.
        long key = (smallerIndex << 32) + greaterIndex;



        Integer ret = middlePointIndexCache.get(key);



        // we have it

        if (ret != null) {

            return ret;

        }



        // not in cache, calculate it

        Vector3f point1 = verticesArray.get(p1);

        Vector3f point2 = verticesArray.get(p2);

        // The straight-line midpoint of a chord lies inside the sphere, so addVertex normalises it
        // back out to the radius.
        Vector3f middle = new Vector3f(

                (point1.x + point2.x) / 2f,

                (point1.y + point2.y) / 2f,

                (point1.z + point2.z) / 2f);



        // add vertex makes sure point is on the sphere

        int i = addVertex(middle); 



        // store it, return index

        middlePointIndexCache.put(key, i);

        return i;

    }

    /**
     * 
     * Calculate a uv for a each point according to to vertices x,y,z
     */
    private Vector2f[] getUV(Vector3f[] vertices){
    	int num = vertices.length;
        float invTwoPI = 1f/((float)Math.PI*2f);
        float invPI = 1f/(float) Math.PI;
        float PI = (float) Math.PI;
        Vector2f[] UV = new Vector2f[num];
        for(int i = 0; i < num; i ++){
            float norm = vertices[i].length();
            // atan2 returns -π..π, so u runs from 0 to 1 around the y axis.
            float u = (float) ((Math.atan2(vertices[i].x, vertices[i].z) + PI) * invTwoPI);
            // The +π and -1 cancel, leaving acos(y/|p|)/π. This gives 0 at the top pole (y = r)
            // and 1 at the bottom.
            float v = (float) ((Math.acos(vertices[i].y / norm) + PI) * invPI - 1.0);
            UV[i] = new Vector2f();
            UV[i].x = u;
            UV[i].y = v;
        }
        return UV;
    }

}
