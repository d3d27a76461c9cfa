#version 150

//The ground seen from space through the atmosphere (Sean O'Neil's model): the light scattered
//toward the camera on the way, and how much of the ground's own colour comes through

in vec3 position;
in vec2 textureCoords;

out vec3 scatteredColor;
out vec3 attenuation;
out vec2 uv;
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
	
	//the ray from the camera to the ground, from where it enters the atmosphere
	vec3 ray = point - cameraPosition;
	float far = length(ray);
	ray /= far;
	float B = 2.0 * dot(cameraPosition, ray);
	float C = fCameraHeight2 - fOuterRadius2;
	float near = 0.5 * (-B - sqrt(max(0.0, B * B - 4.0 * C)));
	vec3 start = cameraPosition + ray * near;
	
	float cameraScale = scale(dot(-ray, point) / length(point));
	float lightScale = scale(dot(light, point) / length(point));
	float cameraOffset = exp(fScaleOverScaleDepth * (fInnerRadius - fOuterRadius)) * cameraScale;
	
	float sampleLength = (far - near) / float(samples);
	vec3 samplePoint = start + ray * sampleLength * 0.5;
	vec3 color = vec3(0.0);
	vec3 attenuate = vec3(0.0);
	for(int i = 0; i < samples; i++){
		float height = length(samplePoint);
		float depth = exp(fScaleOverScaleDepth * (fInnerRadius - height));
		float scatter = depth * (lightScale + cameraScale) - cameraOffset;
		attenuate = exp(-scatter * (v3InvWavelength * fKr4PI + fKm4PI));
		color += attenuate * depth * sampleLength * fScale;
		samplePoint += ray * sampleLength;
	}
	scatteredColor = color * (v3InvWavelength * fKrESun + fKmESun);
	attenuation = attenuate;
	uv = textureCoords;
	
	gl_Position = projectionMatrix * viewMatrix * worldPosition;
	//the depth is written by the fragment shader
	logDepth = 1.0 + gl_Position.w;
	gl_Position.z = 0.0;
}
