#version 150

in vec3 position;

out float logDepth;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 transformationMatrix;

void main(void){
	gl_Position = projectionMatrix * viewMatrix * transformationMatrix * vec4(position, 1.0);
	//the depth is written by the fragment shader
	logDepth = 1.0 + gl_Position.w;
	gl_Position.z = 0.0;
}
