#version 150

in vec2 position;

uniform vec3 objectPosition;	//the top left corner, in -1..1 of the window
uniform float aspectRatio;		//width / height of the window, so that the height is in the width's units

void main(void){
	gl_Position = vec4(objectPosition.x + position.x, objectPosition.y + position.y * aspectRatio, 0.0, 1.0);
}
