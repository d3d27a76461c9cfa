#version 150

in vec3 rayleighColor;
in vec3 mieColor;
in vec3 direction;
in float logDepth;

out vec4 out_Color;

uniform vec3 v3LightPos;
uniform float g;	//the Mie asymmetry: near -1 scatters forward, toward the light's side
uniform float g2;

void main(void){
	float cosine = dot(normalize(v3LightPos), direction) / length(direction);
	float rayleighPhase = 0.75 * (1.0 + cosine * cosine);
	float miePhase = 1.5 * ((1.0 - g2) / (2.0 + g2)) * (1.0 + cosine * cosine) / pow(1.0 + g2 - 2.0 * g * cosine, 1.5);
	vec3 color = rayleighPhase * rayleighColor + miePhase * mieColor;
	//blended over what lies behind, as thick as it is blue
	out_Color = vec4(color, color.b);
	//logarithmic depth: the camera's near (1e-6) and far (1e9) are beyond a standard depth buffer, and the sky reaches past far
	gl_FragDepth = log2(logDepth) / log2(1e10);
}
