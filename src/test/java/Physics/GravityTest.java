/*
 * Lets a body of mass 1 at x = 100000 feel a body of mass 1e30 over two one-second steps, checking
 * its velocity, position and spin.
 */
package Physics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Display.DisplayManager;

import Main.MainGameLoop;

import Shader.Shader_2;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class GravityTest {
	
	@Test
	void aLightBodyFallsTowardAHeavyOneAndSpins() {
		DisplayManager display = new DisplayManager(1920, 1080);
		Shader_2 shader = new Shader_2("src/Shader/mainShader.vs.glsl", "src/Shader/mainShader.fs.glsl", new String[]{"modelTexture0", "objectPosition"}, false);
		GraviationalObject light = new GraviationalObject(0, 1, new String[]{}, 1, shader);
		GraviationalObject heavy = new GraviationalObject(0, 1, new String[]{}, 1e30, shader);
		light.positionX = new BigDecimal(100000);
		light.rotationalVelocity.y = 0.5f;
		MainGameLoop.delta_time = 1;
		
		Gravity.update();
		//G * m / d^2, with d = 1e5 units of 1000 m, in units of 1000 m per second
		double pull = 6.673889e-11 * 1e30 / Math.pow(1e5 * MainGameLoop.scale, 2) / MainGameLoop.scale;
		assertEquals(-pull, light.velocityX.doubleValue(), pull * 1e-4);
		// The position still reads 100000 after the first step, and moves by the velocity only on
		// the second.
		assertEquals(100000, light.position.x);
		assertEquals(Math.PI, light.rotation.y, 1e-5);
		
		Gravity.update();
		// With units of 1000 m the pull is about 6.674 units per second, so x ends near 99993.3,
		// while the mass-1 body's pull on the heavy one is far too small to move it.
		assertEquals(100000 - pull, light.position.x, 0.01);
		assertEquals(0, heavy.position.x, 1e-6);
		display.close();
	}
}
