// The detail of the frame: how far each pixel is from its blurred neighbourhood, amplified.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D blurTexture;
void main() {
    vec3 color = texture2D(inputTexture, textureCoordinate).rgb;
    vec3 blur = texture2D(blurTexture, textureCoordinate).rgb;
    vec3 diff = (color - blur) * 7.07;
    diff = min(24.0 * diff * diff, 1.0);
    gl_FragColor = vec4(diff, 1.0);
}
