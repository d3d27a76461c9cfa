#version 150

//The quad, facing the camera over the star's disc, whose samples the occlusion queries count

in vec3 position;

out float logDepth;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;

uniform vec3 objectPosition;
uniform float radius;

void main(void){
	vec4 centre = viewMatrix * vec4(objectPosition, 1.0);
	gl_Position = projectionMatrix * (centre + vec4(position.xy * radius, 0.0, 0.0));
	//the depth is written by the fragment shader
	logDepth = 1.0 + gl_Position.w;
	gl_Position.z = 0.0;
}
