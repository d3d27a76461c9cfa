#version 150

in vec2 uv;

out vec4 out_Color;

uniform sampler2D modelTexture0;	//the font's atlas
uniform vec3 color;

void main(void){
	out_Color = vec4(color, 1.0) * texture(modelTexture0, uv);
}
