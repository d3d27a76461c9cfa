/*
 * Checks the icosphere's mesh counts and radius without a window, then draws a cube sphere and
 * counts with a query the samples its faces produce.
 */
package Geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Camera.Camera_2;

import Display.DisplayManager;

import Model.Model_2;
import Model.Query;

import Shader.Shader_2;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL15;

class SphereTest {
	
	@Test
	void anIcosphereSplitsEachTriangleInFourAndKeepsEveryVertexAtItsRadius() {
		Icosphere sphere = new Icosphere(2, 5);
		// Two subdivisions of the 20-face icosahedron give 20 * 4 * 4 = 320 triangles and 10 * 16
		// + 2 = 162 shared vertices.
		assertEquals(162 * 3, sphere.vertices.length);
		assertEquals(162 * 3, sphere.normals.length);
		assertEquals(162 * 2, sphere.uv.length);
		assertEquals(20 * 4 * 4 * 3, sphere.indices.length);
		for (int i = 0; i < sphere.vertices.length; i += 3) {
			double length = Math.sqrt(sphere.vertices[i] * sphere.vertices[i] + sphere.vertices[i + 1] * sphere.vertices[i + 1] + sphere.vertices[i + 2] * sphere.vertices[i + 2]);
			assertEquals(5, length, 1e-5);
		}
	}
	
	@Test
	void aCubeSphereIsSixFacesDrawnByItsShader() {
		DisplayManager display = new DisplayManager(1920, 1080);
		Shader_2 shader = new Shader_2("src/Shader/mainShader.vs.glsl", "src/Shader/mainShader.fs.glsl", new String[]{"modelTexture0", "objectPosition"}, false);
		CubeSphere sphere = new CubeSphere(8, 1, new String[]{}, shader);
		assertEquals(6, sphere.objects.length);
		for (Model_2 face : sphere.objects) {
			face.position.set(0, 0, -5);
		}
		
		// GL_SAMPLES_PASSED counts the samples that pass the depth test; the loop spins until the
		// count is finished, and any count above zero shows a face was drawn.
		Query samples = new Query(GL15.GL_SAMPLES_PASSED);
		samples.start();
		shader.render(new Camera_2(75, 16f / 9f, 0.000001f, 1e9f));
		samples.end();
		while (!samples.isResultReady()) {
			Thread.onSpinWait();
		}
		assertTrue(samples.getResult() > 0);
		display.close();
	}
}
