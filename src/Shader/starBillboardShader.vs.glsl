#version 150

//The star's glow: a quad that faces the camera, four radii wide on each side of its centre

in vec3 position;

out vec2 corner;
out float logDepth;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;

uniform vec3 objectPosition;
uniform float radius;

void main(void){
	vec4 centre = viewMatrix * vec4(objectPosition, 1.0);
	gl_Position = projectionMatrix * (centre + vec4(position.xy * radius * 4.0, 0.0, 0.0));
	corner = position.xy;
	//the depth is written by the fragment shader
	logDepth = 1.0 + gl_Position.w;
	gl_Position.z = 0.0;
}
