#version 150

in vec2 uv;
in float logDepth;

out vec4 out_Color;

uniform sampler2D modelTexture0;

void main(void){
	out_Color = texture(modelTexture0, uv);
	//logarithmic depth: the camera's near (1e-6) and far (1e9) are beyond a standard depth buffer, and the sky reaches past far
	gl_FragDepth = log2(logDepth) / log2(1e10);
}
