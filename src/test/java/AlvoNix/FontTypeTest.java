/*
 * Writes a two-glyph BMFont file to a temporary folder, lays text out with it and checks the quad
 * of B against numbers worked out by hand from its char line.
 */
package AlvoNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontTypeTest {
	
	@Test
	void laysEachGlyphOutAfterTheLastOneFromItsAtlasRectangle(@TempDir Path folder) throws Exception {
		File font = folder.resolve("test.fnt").toFile();
		Files.writeString(font.toPath(), String.join("\n",
				"info face=\"Test\" size=32 padding=0,0,0,0",
				"common lineHeight=32 base=26 scaleW=256 scaleH=128 pages=1 packed=0",
				"chars count=2",
				"char id=65 x=0 y=0 width=20 height=24 xoffset=1 yoffset=4 xadvance=22 page=0 chnl=15",
				"char id=66 x=64 y=32 width=16 height=24 xoffset=2 yoffset=4 xadvance=18 page=0 chnl=15"));
		
		TextMeshData mesh = new FontType(font).loadText(new GUIText("AB", 0.5f));
		assertEquals(12 * 2, mesh.vertices.length);
		assertEquals(12 * 2, mesh.textureCoords.length);
		//0.5 for one line of 32: B starts 22 * 0.5 / 32 after A, and its xoffset further
		float scale = 0.5f / 32;
		// With scale 0.015625, B's left edge is 24 * scale = 0.375 and its top -4 * scale =
		// -0.0625; indices 16 and 17 are its third vertex, the bottom right corner.
		assertEquals((22 + 2) * scale, mesh.vertices[12], 1e-6);
		assertEquals(-4 * scale, mesh.vertices[13], 1e-6);
		assertEquals((22 + 2 + 16) * scale, mesh.vertices[16], 1e-6);
		assertEquals((-4 - 24) * scale, mesh.vertices[17], 1e-6);
		// B's rectangle from (64, 32) to (80, 56) in the 256 by 128 atlas gives u from 0.25 to
		// 0.3125 and v from 0.25 to 0.4375.
		assertArrayEquals(new float[]{64 / 256f, 32 / 128f, 64 / 256f, 56 / 128f, 80 / 256f, 56 / 128f, 80 / 256f, 56 / 128f, 80 / 256f, 32 / 128f, 64 / 256f, 32 / 128f},
				java.util.Arrays.copyOfRange(mesh.textureCoords, 12, 24), 1e-6f);
		
		//a character that the font lacks is left out: B follows A as in "AB"
		TextMeshData gap = new FontType(font).loadText(new GUIText("A\nB", 0.5f));
		// The line break still takes a twelve-float slot, so B sits at offset 24, yet at the same
		// place as in "AB".
		assertArrayEquals(java.util.Arrays.copyOfRange(mesh.vertices, 12, 24), java.util.Arrays.copyOfRange(gap.vertices, 24, 36), 1e-6f);
	}
}
