#version 150

//The star's glare, drawn over everything: a quad that faces the camera, wider than the star
//by a tenth of its distance, so that it keeps its size on the screen when the star is far

in vec3 position;

out vec2 corner;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 transformationMatrix;

uniform float distance;
uniform float diameter;

void main(void){
	vec4 centre = viewMatrix * transformationMatrix * vec4(0.0, 0.0, 0.0, 1.0);
	gl_Position = projectionMatrix * (centre + vec4(position.xy * (diameter + distance * 0.1), 0.0, 0.0));
	corner = position.xy;
}
