#version 150

in float logDepth;

out vec4 out_Color;

uniform sampler2D modelTexture0;	//the spectrum: 0 K red, 6000 K white, 12000 K and up blue
uniform float temperature;

void main(void){
	out_Color = texture(modelTexture0, vec2(clamp(temperature / 12000.0, 0.01, 0.99), 0.5));
	//logarithmic depth: the camera's near (1e-6) and far (1e9) are beyond a standard depth buffer, and the sky reaches past far
	gl_FragDepth = log2(logDepth) / log2(1e10);
}
