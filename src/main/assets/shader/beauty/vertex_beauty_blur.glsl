// Pass-through: the frame's texture coordinates as given (texelOffset is declared for the filter).
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
uniform vec2 texelOffset;
varying vec2 textureCoordinate;
void main() {
    gl_Position = aPosition;
    textureCoordinate = aTextureCoord.xy;
}
