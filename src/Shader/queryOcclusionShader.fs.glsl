#version 150

in float logDepth;

out vec4 out_Color;

void main(void){
	out_Color = vec4(1.0);
	//logarithmic depth: the camera's near (1e-6) and far (1e9) are beyond a standard depth buffer, and the sky reaches past far
	gl_FragDepth = log2(logDepth) / log2(1e10);
}
