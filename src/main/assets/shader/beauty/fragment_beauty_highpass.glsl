// Pass-through: the input texture as it is (blurTexture is declared for the filter).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D blurTexture;
void main() {
    gl_FragColor = texture2D(inputTexture, textureCoordinate);
}
