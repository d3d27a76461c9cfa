#version 150

out vec4 out_Color;

uniform vec3 color;
uniform float alpha;

void main(void){
	out_Color = vec4(color, alpha);
}
