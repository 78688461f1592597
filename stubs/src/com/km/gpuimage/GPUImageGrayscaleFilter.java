/*
 * Stand-in for the GPU renderer's grayscale filter: its shader, which nothing draws here.
 */
package com.km.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

  public GPUImageGrayscaleFilter() {
    super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
        + "uniform sampler2D inputImageTexture;\n"
        + "void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
        + " gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.2125, 0.7154, 0.0721))), c.a);\n}\n");
  }
}
