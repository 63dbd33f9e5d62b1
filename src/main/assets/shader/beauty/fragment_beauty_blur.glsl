precision mediump float;
uniform sampler2D inputTexture;
varying vec2 blurCoordinates[5];
void main() {
    vec4 sum = texture2D(inputTexture, blurCoordinates[0]) * 0.204164;
    sum += texture2D(inputTexture, blurCoordinates[1]) * 0.304005;
    sum += texture2D(inputTexture, blurCoordinates[2]) * 0.304005;
    sum += texture2D(inputTexture, blurCoordinates[3]) * 0.093913;
    sum += texture2D(inputTexture, blurCoordinates[4]) * 0.093913;
    gl_FragColor = sum;
}
