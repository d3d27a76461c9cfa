/*
 * Puts a GUI rectangle under the real mouse pointer and then away from it, checking that its
 * colour and alpha uniforms ease between the normal and hover values, then counts with a query the
 * triangles the GUI renderer emits.
 */
package Model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Display.DisplayManager;

import Renderer.Renderer_2;

import Shader.Shader_2;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL30;
import org.lwjgl.util.vector.Vector2f;
import org.lwjgl.util.vector.Vector3f;

class RectangleTest {
	
	@Test
	void easesToItsHoverColourWhileTheMouseIsOverItAndBackOnceItLeaves() throws Exception {
		DisplayManager display = new DisplayManager(1920, 1080);
		Shader_2 shader = new Shader_2("src/Shader/rectangleShader.vs.glsl", "src/Shader/rectangleShader.fs.glsl", new String[]{"objectPosition", "color", "alpha", "aspectRatio"}, true);
		GUI rectangle = Rectangle.createRectangle(new Vector2f(0.1f, 0.1f), 0xff0000, 0.5f, 0x0000ff, 1f, 0.2f, shader);
		Object[] normal = {new Vector3f(1, 0, 0), 0.5f};
		Object[] hover = {new Vector3f(0, 0, 1), 1f};
		
		//its top left corner a little above and left of the pointer: it starts to ease toward the hover values
		float x = (2f * Mouse.getX()) / Display.getWidth() - 1;
		float y = (2f * Mouse.getY()) / Display.getHeight() - 1;
		rectangle.position.set(x - 0.05f, y + 0.05f, 0);
		Rectangle.update();
		// After one update the alpha is still within 0.05 of its normal 0.5; after 300 ms the
		// whole array must equal the hover values exactly.
		assertEquals(0.5f, (float) rectangle.uniformAnswers[1], 0.05f);
		Thread.sleep(300);
		Rectangle.update();
		assertArrayEquals(hover, rectangle.uniformAnswers);
		
		//moved away from the pointer, it eases back
		rectangle.position.set(x + 0.5f, y + 0.05f, 0);
		Rectangle.update();
		assertEquals(1f, (float) rectangle.uniformAnswers[1], 0.05f);
		Thread.sleep(300);
		Rectangle.update();
		assertArrayEquals(normal, rectangle.uniformAnswers);
		
		//its two triangles are drawn, and no more
		Query triangles = new Query(GL30.GL_PRIMITIVES_GENERATED);
		triangles.start();
		new Renderer_2().renderGUI();
		triangles.end();
		// GL_PRIMITIVES_GENERATED counts the triangles emitted between start and end, and asking
		// for the result waits until it is known.
		assertEquals(2, triangles.getResult());
		display.close();
	}
}
