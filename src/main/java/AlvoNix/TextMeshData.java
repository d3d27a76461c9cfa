package AlvoNix;

public class TextMeshData {
	//x, y of each vertex and u, v of each vertex, as Model.GUI takes them
	public float[] vertices;
	public float[] textureCoords;
	
	public TextMeshData(float[] vertices, float[] textureCoords){
		this.vertices = vertices;
		this.textureCoords = textureCoords;
	}
}
