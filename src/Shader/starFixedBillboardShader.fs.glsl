#version 150

in vec2 corner;

out vec4 out_Color;

uniform sampler2D modelTexture0;	//the spectrum: 0 K red, 6000 K white, 12000 K and up blue
uniform float temperature;
uniform float starBrightness;		//the part of the star that is not hidden

void main(void){
	//no glare before the first occlusion query has counted any samples
	float strength = starBrightness > 0.0 ? starBrightness : 0.0;
	float glare = pow(max(0.0, 1.0 - length(corner)), 4.0);
	out_Color = vec4(texture(modelTexture0, vec2(clamp(temperature / 12000.0, 0.01, 0.99), 0.5)).rgb, glare * strength);
}
