/*
 * Wraps a TextMeshCreator built from a font file and hands it each GUIText to turn into mesh data.
 */
package AlvoNix;

import java.io.File;

public class FontType {
	
	private TextMeshCreator loader;
	
	public FontType(File fontFile){
		loader = new TextMeshCreator(fontFile);
		
	}
	
	public TextMeshData loadText(GUIText text){
		return loader.createTextMesh(text);
	}
}
