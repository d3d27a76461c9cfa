#version 150

in vec2 position;
in vec2 textureCoords;

out vec2 uv;

uniform vec3 objectPosition;	//where the line of text starts, in -1..1 of the window

void main(void){
	gl_Position = vec4(objectPosition.xy + position, 0.0, 1.0);
	uv = textureCoords;
}
