// One pass of a separable gaussian blur; texelOffset is one texel along the pass's direction.
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
uniform vec2 texelOffset;
varying vec2 blurCoordinates[5];
void main() {
    gl_Position = aPosition;
    vec2 uv = aTextureCoord.xy;
    blurCoordinates[0] = uv;
    blurCoordinates[1] = uv + texelOffset * 1.407333;
    blurCoordinates[2] = uv - texelOffset * 1.407333;
    blurCoordinates[3] = uv + texelOffset * 3.294215;
    blurCoordinates[4] = uv - texelOffset * 3.294215;
}
