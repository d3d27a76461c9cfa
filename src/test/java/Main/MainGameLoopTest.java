package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Space.Star;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class MainGameLoopTest {
	
	@Test
	void startShowsEarthBeforeTheSkyAndEqualsHeatsTheSun() throws Exception {
		Thread game = new Thread(() -> MainGameLoop.main(new String[0]));
		// Daemon, so the endless game loop does not keep the test JVM alive.
		game.setDaemon(true);
		game.start();
		Robot robot = new Robot();
		//the first frames are drawn once the sky shows in a corner
		long end = System.currentTimeMillis() + 60000;
		// Blue 0 at (100, 100) means nothing is drawn yet; give up after 60 s.
		while (robot.getPixelColor(100, 100).getBlue() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		Color sky = robot.getPixelColor(100, 100);
		Color earth = robot.getPixelColor(960, 540);
		assertTrue(sky.getBlue() > 0, "no sky was drawn");
		//Earth's night side faces the camera: it hides the sky in the middle of the window
		assertEquals(0, earth.getBlue(), "Earth was not drawn in the middle: " + earth);
		
		float temperature = Star.stars.get(0).temperature;
		robot.mouseMove(960, 540);
		robot.keyPress(KeyEvent.VK_EQUALS);
		// Equals held for 1.5 s, then 0.5 s for the last frames, must add more than 1000 degrees.
		Thread.sleep(1500);
		robot.keyRelease(KeyEvent.VK_EQUALS);
		Thread.sleep(500);
		assertTrue(Star.stars.get(0).temperature > temperature + 1000, "the Sun's temperature did not rise: " + Star.stars.get(0).temperature);
	}
}
