/*
 * Manages every star: each owns a gravitational sphere, three quad billboards and two
 * GL_SAMPLES_PASSED queries, and all stars share four static shaders built when the class loads,
 * which needs a current GL context. update copies each star's float position into the BigDecimal
 * coordinates of its gravitational object. render runs once per frame: with colour and depth
 * writes off, it counts how many samples of a query quad pass the depth test and how many it
 * covers in total, then draws the spheres, additive glow billboards, and fixed billboards whose
 * brightness is the ratio of the two counts. A query is read only when its result is ready and
 * restarted only when it is idle, so that ratio can trail the current frame.
 */
package Space;

import Camera.Camera_2;

import Main.MainGameLoop;

import Model.Model_2;
import Model.Query;

import Physics.GraviationalObject;

import Shader.Shader_2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.vector.Vector3f;

public class Star {
	private Model_2 billboard;
	private Model_2 fixedBillboard;
	private Model_2 queryBillboard;
	private Query occlusionQuery;
	private Query query;
	/**
	 * Samples of the query quad that passed the depth test, from the last finished occlusion
	 * query.
	 */
	private int visibleSamples = 0;
	/**
	 * Samples the query quad covers with depth testing off; the denominator of the brightness
	 * ratio.
	 */
	private int samples = 0;
	
	public GraviationalObject star;
	private float radius;
	public float temperature;
	public Vector3f position = new Vector3f();
	
	public static List<Star> stars = new ArrayList<Star>();
	private Camera_2 camera;
	
	/**
	 * Unit quad from -1 to 1 in X and Y at z 0, shared by all three billboards.
	 */
	float[] vertices = {-1f,1f,0f,
            -1f,-1f,0f,
            1f,-1f,0f,
            1f,1f,0f};
	
	/**
	 * Two triangles (0,1,3) and (3,1,2) cover the quad.
	 */
	int[] indices = {
            0,1,3,
            3,1,2};
	
	/**
	 * The v coordinate is 0 at the top vertices (y = 1) and 1 at the bottom.
	 */
	float[] textureCoords = {
            0,0,
            0,1,
            1,1,
            1,0};
	
	private static float starTime = 0;
	
	private static Shader_2 starShader = new Shader_2("src/Shader/starShader.vs.glsl", "src/Shader/starShader.fs.glsl", new String[]{"modelTexture0", "time", "temperature", "radius"}, false);
	private static Shader_2 starBillboardShader = new Shader_2("src/Shader/starBillboardShader.vs.glsl", "src/Shader/starBillboardShader.fs.glsl", new String[]{"time", "modelTexture0", "temperature", "objectPosition", "radius"}, false);
	private static Shader_2 queryOcclusionShader = new Shader_2("src/Shader/queryOcclusionShader.vs.glsl", "src/Shader/queryOcclusionShader.fs.glsl", new String[]{"objectPosition", "radius"}, false);
	private static Shader_2 starFixedBillboardShader = new Shader_2("src/Shader/starFixedBillboardShader.vs.glsl", "src/Shader/starFixedBillboardShader.fs.glsl", new String[]{"modelTexture0", "time", "starBrightness", "temperature", "distance", "diameter"}, false);
	
	public Star(float radius, float temperature, double mass, Camera_2 camera) {
		star = new GraviationalObject(5, radius, new String[]{"starSpectrumO"}, mass, starShader);
		
		billboard = new Model_2(vertices, indices, new float[]{}, textureCoords, new String[]{"starSpectrumO"}, starBillboardShader);
		fixedBillboard = new Model_2(vertices, indices, new float[]{}, textureCoords, new String[]{"starSpectrum"}, starFixedBillboardShader);
		queryBillboard = new Model_2(vertices, indices, new float[]{}, textureCoords, new String[]{}, queryOcclusionShader);
		occlusionQuery = new Query(GL15.GL_SAMPLES_PASSED);
		query = new Query(GL15.GL_SAMPLES_PASSED);
		
		this.camera = camera;
		this.radius = radius;
		this.temperature = temperature;
		
		starShader.visible = false;
		starBillboardShader.visible = false;
		queryOcclusionShader.visible = false;
		starFixedBillboardShader.visible = false;
		
		stars.add(this);
	}
	
	public static void update() {
		for (int i = 0; i < stars.size(); i++) {
			// new BigDecimal(float) widens to double and keeps its exact binary value, e.g. 0.1f
			// becomes 0.100000001490116119384765625.
			stars.get(i).star.positionX = new BigDecimal(stars.get(i).position.x);
			stars.get(i).star.positionY = new BigDecimal(stars.get(i).position.y);
			stars.get(i).star.positionZ = new BigDecimal(stars.get(i).position.z);
			stars.get(i).star.update();
		}
	}
	
	public static void render(Camera_2 camera) {
		
		GL20.glUseProgram(queryOcclusionShader.getProgram());
		// Projection and view are loaded once, because the same program stays bound for the whole
		// query loop.
		queryOcclusionShader.init(camera);
		
		GL11.glDepthMask(false);
		GL11.glColorMask(false, false, false, false); // disable color writes
		
		for (int i = 0; i < stars.size(); i++) {
			// occlusion query with depth test enabled
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			// update query
			GL20.glUseProgram(queryOcclusionShader.getProgram());
			queryOcclusionShader.loadFloat("radius", stars.get(i).radius);
			// Results are collected without blocking: visibleSamples keeps its old value until the
			// GPU finishes.
			if (stars.get(i).occlusionQuery.isResultReady()) {
				stars.get(i).visibleSamples = stars.get(i).occlusionQuery.getResult();
			}

			// A new query starts only after the previous one has been read, since isInUse blocks
			// restarting a pending query.
			if (!stars.get(i).occlusionQuery.isInUse()) {
				stars.get(i).occlusionQuery.start();
				// place query object at the position of star
				Vector3f normalizePosition = new Vector3f(stars.get(i).camera.position.x - stars.get(i).position.x, stars.get(i).camera.position.y - stars.get(i).position.y, stars.get(i).camera.position.z - stars.get(i).position.z);
				normalizePosition.normalise();
				
				Vector3f queryBillboardPosition = new Vector3f(normalizePosition);
				queryBillboardPosition.x *= -stars.get(i).star.radius * 1.5f;
				queryBillboardPosition.y *= -stars.get(i).star.radius * 1.5f;
				queryBillboardPosition.z *= -stars.get(i).star.radius * 1.5f;
				stars.get(i).queryBillboard.position.set(queryBillboardPosition);
				stars.get(i).queryBillboard.position.set(stars.get(i).position);
				stars.get(i).queryBillboard.update();
				stars.get(i).queryBillboard.render();
				stars.get(i).occlusionQuery.end();
			}

			// total samples of the query object, with depth test disabled
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			if (stars.get(i).query.isResultReady()) {
				stars.get(i).samples = stars.get(i).query.getResult();
			}

			// Draws the same quad again without the depth test, reusing whatever position its last
			// update set, so samples counts its full on-screen coverage.
			if (!stars.get(i).query.isInUse()) {
				stars.get(i).query.start();
				GL20.glUseProgram(queryOcclusionShader.getProgram());
				stars.get(i).queryBillboard.render();
				stars.get(i).query.end();
			}
		}
		
		// Colour and depth writes are restored before the visible passes; the query passes only
		// counted samples.
		GL11.glColorMask(true, true, true, true);// enable color write
		GL11.glDepthMask(true);
		
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL20.glUseProgram(starShader.getProgram());
		starShader.init(camera);
		for (int i = 0; i < stars.size(); i++) {
			// starTime here still holds the previous frame's value, because it only advances
			// later, in the billboard pass.
			starShader.loadFloat("time", starTime);
			starShader.loadFloat("temperature", stars.get(i).temperature);
			starShader.loadFloat("radius", stars.get(i).radius);
			stars.get(i).star.positionX = new BigDecimal(stars.get(i).position.x);
			stars.get(i).star.positionY = new BigDecimal(stars.get(i).position.y);
			stars.get(i).star.positionZ = new BigDecimal(stars.get(i).position.z);
			// Only the sphere's model is updated and drawn here; the gravitational object's own
			// update runs in the static update method.
			stars.get(i).star.model.update();
			stars.get(i).star.model.render();
		}
		
		// Additive blending (source alpha, one) makes the glow add onto what lies behind; the
		// standard blend function is restored at the end of render.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL20.glUseProgram(starBillboardShader.getProgram());
		starBillboardShader.init(camera);
		// Advances once per render call and is shared by all stars, e.g. a delta_time of 16 adds
		// 0.16.
		starTime += MainGameLoop.delta_time / 100.0f;
		for (int i = 0; i < stars.size(); i++) {
			starBillboardShader.loadFloat("time", starTime);
			starBillboardShader.loadFloat("temperature", stars.get(i).temperature);
			starBillboardShader.loadFloat("radius", stars.get(i).radius);
			stars.get(i).billboard.position.set(stars.get(i).position);
			stars.get(i).billboard.update();
			stars.get(i).billboard.render();
		}
		
		// With depth testing off the fixed billboard is drawn even behind geometry, and occlusion
		// shows through starBrightness instead; the depth test stays disabled when render returns.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL20.glUseProgram(starFixedBillboardShader.getProgram());
		starFixedBillboardShader.init(camera);
		for (int i = 0; i < stars.size(); i++) {
			Vector3f normalizePosition = new Vector3f(-stars.get(i).camera.position.x - stars.get(i).position.x, -stars.get(i).camera.position.y - stars.get(i).position.y, -stars.get(i).camera.position.z - stars.get(i).position.z);
			float length = new Vector3f(-camera.position.x - stars.get(i).position.x, -camera.position.y - stars.get(i).position.y, -camera.position.z - stars.get(i).position.z).length();
			
			normalizePosition.normalise();
			
			// The sum of a unit vector's components lies between -√3 and √3; scaled by 0.3 it is
			// passed as this shader's "time".
			float positionSum = normalizePosition.x+normalizePosition.y+normalizePosition.z;
			
			starFixedBillboardShader.loadFloat("time", positionSum*0.3f);
			// Fraction of the quad that is unoccluded, e.g. 300 visible of 1200 total gives 0.25;
			// a total of 0 gives 0 instead of dividing by zero.
			starFixedBillboardShader.loadFloat("starBrightness", stars.get(i).samples == 0 ? 0 : ((float)stars.get(i).visibleSamples / stars.get(i).samples));
			starFixedBillboardShader.loadFloat("temperature", stars.get(i).temperature);
			starFixedBillboardShader.loadFloat("distance", length);
			starFixedBillboardShader.loadFloat("diameter", stars.get(i).radius * 2);
			
			stars.get(i).fixedBillboard.position.set(stars.get(i).position);
			stars.get(i).fixedBillboard.update();
			stars.get(i).fixedBillboard.render();
		}
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
}
