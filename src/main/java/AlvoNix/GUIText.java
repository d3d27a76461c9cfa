package AlvoNix;

public class GUIText {
	//the string to lay out and the height of one line of it
	public String text;
	public float fontSize;
	
	public GUIText(String text, float fontSize){
		this.text = text;
		this.fontSize = fontSize;
	}
}
