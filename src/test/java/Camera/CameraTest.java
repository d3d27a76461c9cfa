/*
 * Drives a third-person camera around one body with synthetic mouse input from java.awt.Robot and
 * checks its distance, pitch, click picking and projection matrix. The camera, its helper and the
 * body are static and shared, so each test that uses them sets delta_time, and the rotation where
 * it matters, itself rather than rely on what ran before.
 */
package Camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Display.DisplayManager;

import Main.MainGameLoop;

import Physics.GraviationalObject;

import Shader.Shader_2;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.math.BigDecimal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

class CameraTest {
	private static DisplayManager display;
	private static GraviationalObject body;
	private static Camera_2 camera = new Camera_2(75, 16f / 9f, 0.000001f, 1e9f);
	private static ThirdPersonCamera cameraHelper = new ThirdPersonCamera(camera);
	
	@BeforeAll
	static void setUp() {
		display = new DisplayManager(1920, 1080);
		Shader_2 shader = new Shader_2("src/Shader/mainShader.vs.glsl", "src/Shader/mainShader.fs.glsl", new String[]{"modelTexture0", "objectPosition"}, false);
		body = new GraviationalObject(0, 100, new String[]{}, 1, shader);
		body.positionZ = new BigDecimal(-1000);
		body.update();
		cameraHelper.switchObject(body);
	}
	
	@AfterAll
	static void tearDown() {
		display.close();
	}
	
	//how far the camera is from the body, the camera's position being the negative of where it is
	private static float distance() {
		return Vector3f.add(camera.position, body.position, null).length();
	}
	
	@Test
	void followsAtFiveRadiiAndEasesTowardTheWheelsDistanceAndTheDraggedPitch() throws Exception {
		MainGameLoop.delta_time = 0.01f;
		cameraHelper.update();
		// With no wheel input yet, the camera is expected at its starting distance of 500 units
		// from the body.
		assertEquals(500, distance(), 0.01);
		
		Robot robot = new Robot();
		// The pointer goes to the middle of the 1920 by 1080 window; each delay lets the system
		// deliver the synthetic event before display.update reads input.
		robot.mouseMove(960, 540);
		robot.mouseWheel(-1);
		robot.delay(300);
		display.update();
		cameraHelper.update();
		assertTrue(cameraHelper.distanceFromObjectHold < 500, "the wheel did not zoom in: " + cameraHelper.distanceFromObjectHold);
		// At delta_time 0.01 one update is expected to cover a tenth of the gap: with a target of
		// 450 the distance would be 495.
		assertEquals(500 + (cameraHelper.distanceFromObjectHold - 500) * 0.1f, distance(), 0.01);
		//a slow frame takes the camera all the way to its distance, and no further
		MainGameLoop.delta_time = 0.5f;
		cameraHelper.update();
		assertEquals(cameraHelper.distanceFromObjectHold, distance(), 0.01);
		
		//a long drag down pitches the camera, but never past the pole
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(300);
		display.update();
		robot.mouseMove(960, 1000);
		robot.delay(300);
		display.update();
		cameraHelper.update();
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(Math.PI / 2, cameraHelper.rotation.x, 1e-6);
	}
	
	@Test
	void aClickPicksTheBodyInTheMiddleAndNothingInEmptySky() {
		MainGameLoop.delta_time = 0.5f;
		cameraHelper.rotation.set(0, 0, 0);
		cameraHelper.update();
		camera.update();
		// The middle of the view, (0, 0), hits the body, reported by its index in objectArray;
		// near the corner, (0.9, 0.9), nothing is hit and -1 comes back.
		assertEquals(GraviationalObject.objectArray.indexOf(body), RayIntersectSphere.ray(camera, new Vector2f(0, 0)));
		assertEquals(-1, RayIntersectSphere.ray(camera, new Vector2f(0.9f, 0.9f)));
		
		//turned round where it stands, the camera has the body behind it: that is not picked
		camera.rotation.y = (float) Math.PI;
		camera.update();
		assertEquals(-1, RayIntersectSphere.ray(camera, new Vector2f(0, 0)));
	}
	
	@Test
	void aNewAspectRatioStretchesTheProjectionsHeight() {
		Camera_2 camera = new Camera_2(90, 1, 1, 11);
		// The expected values fit the usual perspective matrix for a 90 degree view with planes at
		// 1 and 11: m00 keeps cot(45°) = 1, m11 doubles to 2, m22 = -(11 + 1) / (11 - 1) = -1.2
		// and m32 = -2 * 11 * 1 / (11 - 1) = -2.2.
		camera.updateProjectionMatrix(2);
		assertEquals(1, camera.projectionMatrix.m00, 1e-6);
		assertEquals(2, camera.projectionMatrix.m11, 1e-6);
		assertEquals(-1.2f, camera.projectionMatrix.m22, 1e-6);
		assertEquals(-2.2f, camera.projectionMatrix.m32, 1e-6);
	}
}
