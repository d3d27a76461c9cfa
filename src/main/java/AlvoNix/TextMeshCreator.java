package AlvoNix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TextMeshCreator {
	
	private float lineHeight;
	private float scaleW;
	private float scaleH;
	//the values of each "char" line of the font file, by char id
	private Map<Integer, Map<String, Float>> characters = new HashMap<>();
	
	public TextMeshCreator(File fontFile){
		/*
		 * Reads a font description in the AngelCode BMFont text format (.fnt)
		 * */
		try {
			BufferedReader reader = new BufferedReader(new FileReader(fontFile));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				Map<String, Float> values = new HashMap<>();
				for (int i = 1; i < parts.length; i++) {
					String[] pair = parts[i].split("=");
					// Only integer values are kept: quoted names and comma lists such as
					// padding=0,0,0,0 are dropped.
					if (pair.length == 2 && pair[1].matches("-?\\d+")) {
						values.put(pair[0], Float.parseFloat(pair[1]));
					}
				}
				if (parts[0].equals("common")) {
					// A common line must carry lineHeight, scaleW and scaleH, or unboxing the
					// missing Float throws.
					lineHeight = values.get("lineHeight");
					scaleW = values.get("scaleW");
					scaleH = values.get("scaleH");
				} else if (parts[0].equals("char")) {
					characters.put(values.get("id").intValue(), values);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable font file ends the whole program.
			System.exit(-1);
		}
	}
	
	public TextMeshData createTextMesh(GUIText text){
		/*
		 * Lays the text out on one line, two triangles for each glyph,
		 * scaled so that one line is fontSize high
		 * */
		float scale = text.fontSize / lineHeight;
		// Every character gets 12 slots, so one the font lacks keeps its slots all zero and later
		// glyphs stay at i * 12.
		float[] vertices = new float[text.text.length() * 12];
		float[] textureCoords = new float[text.text.length() * 12];
		float cursor = 0;
		for (int i = 0; i < text.text.length(); i++) {
			Map<String, Float> c = characters.get((int) text.text.charAt(i));
			if (c == null) {
				continue; //a character that the font lacks, such as a line break, is left out
			}
			float x0 = cursor + c.get("xoffset") * scale;
			// yoffset counts down from the top of the line, so it is negated here.
			float y0 = -c.get("yoffset") * scale;
			float x1 = x0 + c.get("width") * scale;
			float y1 = y0 - c.get("height") * scale;
			// Atlas pixels become 0..1: x=64 in a 256 wide atlas gives 0.25.
			float u0 = c.get("x") / scaleW;
			float v0 = c.get("y") / scaleH;
			float u1 = (c.get("x") + c.get("width")) / scaleW;
			float v1 = (c.get("y") + c.get("height")) / scaleH;
			//same order as the rectangles of Model.Rectangle
			System.arraycopy(new float[]{x0,y0, x0,y1, x1,y1, x1,y1, x1,y0, x0,y0}, 0, vertices, i * 12, 12);
			System.arraycopy(new float[]{u0,v0, u0,v1, u1,v1, u1,v1, u1,v0, u0,v0}, 0, textureCoords, i * 12, 12);
			// Advance by xadvance, not width; skipped characters do not move the cursor.
			cursor += c.get("xadvance") * scale;
		}
		return new TextMeshData(vertices, textureCoords);
	}
}
