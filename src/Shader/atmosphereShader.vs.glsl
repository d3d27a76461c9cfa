#version 150

//The sky seen from space: the light that the atmosphere scatters toward the camera
//along the ray from the camera to this vertex of the atmosphere's shell (Sean O'Neil's model)

in vec3 position;

out vec3 rayleighColor;
out vec3 mieColor;
out vec3 direction;
out float logDepth;

uniform mat4 projectionMatrix;
uniform mat4 viewMatrix;
uniform mat4 transformationMatrix;

uniform vec3 objectPosition;
uniform vec3 v3LightPos;		//the direction of the light
uniform vec3 cameraPosition;	//from the planet's centre
uniform vec3 v3InvWavelength;	//1 / wavelength^4 of red, green and blue
uniform float fCameraHeight2;
uniform float fOuterRadius;
uniform float fOuterRadius2;
uniform float fInnerRadius;
uniform float fKrESun;
uniform float fKmESun;
uniform float fKr4PI;
uniform float fKm4PI;
uniform float fScale;			//1 / (fOuterRadius - fInnerRadius)
uniform float fScaleDepth;		//the height, as part of the atmosphere, of its average density
uniform float fScaleOverScaleDepth;

const int samples = 2;

//the optical depth from a point to the atmosphere's top, at the angle whose cosine is given
float scale(float cosine){
	float x = 1.0 - cosine;
	return fScaleDepth * exp(-0.00287 + x * (0.459 + x * (3.83 + x * (-6.80 + x * 5.25))));
}

void main(void){
	vec4 worldPosition = transformationMatrix * vec4(position, 1.0);
	vec3 point = worldPosition.xyz - objectPosition;
	vec3 light = normalize(v3LightPos);
	
	//the ray from the camera to the vertex, from where it enters the atmosphere
	vec3 ray = point - cameraPosition;
	float far = length(ray);
	ray /= far;
	float B = 2.0 * dot(cameraPosition, ray);
	float C = fCameraHeight2 - fOuterRadius2;
	float near = 0.5 * (-B - sqrt(max(0.0, B * B - 4.0 * C)));
	vec3 start = cameraPosition + ray * near;
	float startOffset = exp(-1.0 / fScaleDepth) * scale(dot(ray, start) / fOuterRadius);
	
	//the light scattered toward the camera at points along the ray, less what is lost on the way
	float sampleLength = (far - near) / float(samples);
	vec3 samplePoint = start + ray * sampleLength * 0.5;
	vec3 color = vec3(0.0);
	for(int i = 0; i < samples; i++){
		float height = length(samplePoint);
		float depth = exp(fScaleOverScaleDepth * (fInnerRadius - height));
		float lightAngle = dot(light, samplePoint) / height;
		float cameraAngle = dot(ray, samplePoint) / height;
		float scatter = startOffset + depth * (scale(lightAngle) - scale(cameraAngle));
		vec3 attenuate = exp(-scatter * (v3InvWavelength * fKr4PI + fKm4PI));
		color += attenuate * depth * sampleLength * fScale;
		samplePoint += ray * sampleLength;
	}
	rayleighColor = color * v3InvWavelength * fKrESun;
	mieColor = color * fKmESun;
	direction = cameraPosition - point;
	
	gl_Position = projectionMatrix * viewMatrix * worldPosition;
	//the depth is written by the fragment shader
	logDepth = 1.0 + gl_Position.w;
	gl_Position.z = 0.0;
}
